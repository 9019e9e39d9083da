/*
 * Custom-drawn tab button that paints an optional background colour, then an icon, a text or an
 * icon above its text, all centred in the measured size. Each look has a normal and a checked
 * variant read from the GWMainTbButton attributes. bgRes, textColor and bgColor hold whichever
 * variant is active, and touch events or setCheckState swap them and invalidate. Measurement,
 * bitmap decoding and text metrics come from CustomMeasureView.
 */
package com.lanmevik.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanmevik.base.view.CustomMeasureView;
import com.lanmevik.resources.Styleables.StyleableIds;
import com.lanmevik.utils.AppConfig;

public class GWMainTabButton extends CustomMeasureView
{
	private String buttonText = "";
	private int normalBgRes = 0;
	private int checkedBgRes = 0;
	private int normalTextColor = 0;
	private int checkedTextColor = 0;
	private int bgRes = 0;
	private int textColor = 0;
	private int normalBgColor = 0;
	private int checkedBgColor = 0;
	/**
	 * Opaque white 0xffffffff is the no-fill value in onDraw; the colour attributes default to it,
	 * so no background is painted unless one is given.
	 */
	private int bgColor = 0x00ffffff;
	private float textSize = 0;
	private Boolean isCheck = false;
	private int bgMode = 0;

	public GWMainTabButton(final Context context)
	{
		// Skips attribute parsing, so both image resources stay 0 and only text set through
		// setButtonText is drawn.
		super(context);
	}
	
	public GWMainTabButton(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public GWMainTabButton(final Context context, final AttributeSet attrs,
			final int defStyle)
	{
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs,StyleableIds.GWMainTbButton);
		try
		{
			// getString returns null when the attribute is absent; the TextUtils.isEmpty checks in
			// onDraw handle that.
			buttonText = a.getString(StyleableIds.GWMainTbButton_imageText);
			bgRes = normalBgRes = a.getResourceId(StyleableIds.GWMainTbButton_noContactImage, 0);
			checkedBgRes = a.getResourceId(StyleableIds.GWMainTbButton_contactImage, 0);
			textColor = normalTextColor = a.getColor(StyleableIds.GWMainTbButton_noContactTextColor, 0xffffffff);
			checkedTextColor = a.getColor(StyleableIds.GWMainTbButton_contactTextColor, 0xffffffff);
			textSize = a.getDimension(StyleableIds.GWMainTbButton_imageTextSize,18);
			bgColor = normalBgColor = a.getColor(StyleableIds.GWMainTbButton_noContactColor,0xffffffff);
			checkedBgColor = a.getColor(StyleableIds.GWMainTbButton_contactColor,0xffffffff);
			// bgMode 1 draws the text over the image set as the view background instead of
			// painting the icon.
			bgMode = a.getInt(StyleableIds.GWMainTbButton_exceptional, bgMode);
			a.recycle();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	private void drawImageAndText(final Canvas canvas)
	{
		final Paint paint = new Paint();
		paint.setColor(0xffffffff);
		Bitmap icon = null;
		float w = 0;
		float h = 0;
		icon = decodeRawResource(bgRes);
		// The icon is enlarged by the display density before centring.
		w = icon.getWidth()*AppConfig.density;
		h = icon.getHeight()*AppConfig.density;
		final Bitmap bitmap = scaleBitmap(icon, w, h);
		
		final float textW = measureTextWidth(buttonText,(int) textSize);
		final float textH = getTextHeight((int) textSize);
		final int imageX = (int) ((measuredWidth - w) / 2f);
		// Centres icon and text as one block. With measuredHeight 100, an icon height of 48 and a
		// text height of 20, imageY is 16 and the text sits right under the icon.
		final int imageY = (int) ((measuredHeight - (textH + h)) / 2f);
		final Paint.FontMetrics fontMetrics = getFontMetrics((int) textSize);
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, imageX, imageY, paint);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		// fontMetrics.top is negative, so subtracting it puts the baseline that far below the
		// icon's bottom edge, keeping the glyph tops inside the block.
		canvas.drawText(buttonText, (measuredWidth - textW) / 2f, imageY
				+ h - fontMetrics.top, paint);
	}

	private void drawImage(final Canvas canvas) {
		final Paint paint = new Paint();
		paint.setColor(0xffffffff);
		
		Bitmap icon = null;
		float w = 0;
		float h = 0;
		
		icon = decodeRawResource(bgRes);
		w = icon.getWidth()*AppConfig.density;
		h = icon.getHeight()*AppConfig.density;
		final Bitmap bitmap = scaleBitmap(icon,w,h);
		final int imageX = (int) ((measuredWidth - w) / 2f);
		final int imageY = (int) ((measuredHeight - h) / 2f);
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, imageX, imageY, paint);
	}

	private void drawText(final Canvas canvas) {
		final Paint paint = new Paint();
		paint.setColor(0xffffffff);
		final float textW = measureTextWidth(buttonText,(int) textSize);
		final float textH = getTextHeight((int) textSize);
		final int y = (int) ((measuredHeight - textH) / 2f);
		final Paint.FontMetrics fontMetrics = getFontMetrics((int) textSize);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		canvas.drawText(buttonText, (measuredWidth - textW) / 2f, y
				- fontMetrics.top, paint);
	}
	
	public Boolean getIsCheck(){
		return isCheck;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(final Canvas canvas)
	{
		if(bgColor!=0xffffffff){
			final Paint paint = new Paint();
			paint.setColor(bgColor);
			canvas.drawRoundRect(new RectF(0, 0, measuredWidth,
					measuredHeight), 0, 0, paint);
			paint.setColor(0xffffffff);
		}
		// Both image resources must be non-zero for any icon path, even though only bgRes is
		// drawn; otherwise only the text is drawn, and nothing is drawn when the text is also
		// empty.
		if ((bgRes != 0) && (checkedBgRes != 0)&&!TextUtils.isEmpty(buttonText)){
			if(bgMode==1){
				drawText(canvas);
				setBackgroundResource(bgRes);
			}else{
				drawImageAndText(canvas);
			}
		}
		else if((bgRes!=0)&&(checkedBgRes!=0))
		{
			drawImage(canvas);
		}
		else if (!TextUtils.isEmpty(buttonText))
		{
			drawText(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// DOWN and MOVE switch to the checked look, while CANCEL restores the normal look but
		// leaves isCheck true. UP matches no case, so a finished tap keeps the checked look until
		// setCheckState(false).
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			bgColor = checkedBgColor;
			bgRes = checkedBgRes;
			textColor = checkedTextColor;
			isCheck = true;
			break;
		case MotionEvent.ACTION_CANCEL:			
			bgColor = normalBgColor;
			bgRes = normalBgRes;
			textColor = normalTextColor;
			break;
		case MotionEvent.ACTION_MOVE:
			bgColor = checkedBgColor;
			bgRes = checkedBgRes;
			textColor = checkedTextColor;
			isCheck = true;
			break;
		}
		
		invalidate();
		// Returning the superclass result keeps the base View's click handling.
		return super.onTouchEvent(event);
	}

	public void setButtonText(final String text)
	{
		buttonText = text;
		invalidate();
	}
	
	public void setCheckState(Boolean checked){
		// Only acts on a change, so repeated calls with the same state do not redraw.
		if(isCheck!=checked){
			isCheck = checked;
			if(isCheck){
				bgColor = checkedBgColor;
				bgRes = checkedBgRes;
				textColor = checkedTextColor;
			}else{
				bgColor = normalBgColor;
				bgRes = normalBgRes;
				textColor = normalTextColor;
			}
			invalidate();
		}
	}
}
