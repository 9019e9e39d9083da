/*
 * Draws a button filled with a flat color, showing an icon and an optional caption either stacked
 * or side by side, and switches its color and icon while it is touched. The three-argument
 * constructor reads the XML attributes into normal and pressed pairs of colors and icons.
 * onTouchEvent copies one side of each pair into currentColor and iconResId and invalidates.
 * onDraw then picks a layout by orientation and reads those two fields. The drawing relies on
 * inherited measuredWidth, measuredHeight and the text-measuring and bitmap helpers.
 */
package com.lanmevik.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanmevik.resources.Styleables.StyleableIds;
import com.lanmevik.base.view.CustomMeasureView;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.AppConfig;

public class GWLongitudinalButton extends CustomMeasureView
{
	/** 按钮上的文字内容 */
	public String text								= "";
	/** 图标 */
	public int	iconResId								= 0;
	/**
	 * iconResId is the icon actually drawn; touch events copy it from normalIconResId or
	 * pressedIconResId.
	 */
	public int	normalIconResId							= 0;
	private int	pressedIconResId						= 0;
	/** 字号 */
	public float	textSize							= 30f;

	/** 透明度 */
	public int	alpha								= 164;

	/**
	 * currentColor is the fill actually drawn; touch events set it from normalColor or
	 * pressedColor.
	 */
	private int	normalColor							= 0xFFFFFF;
	public int	pressedColor							= 0xFFFFFF;
	private int	currentColor							= 0xFFFFFF;

	/** 按钮呈现形式：0是纵向，1是横向，默认纵向 */
	public int	orientation							= 0;

	public GWLongitudinalButton(Context context)
	{
		super(context);
	}

	public GWLongitudinalButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Missing attributes fall back: both icons to ic_launcher, both colors to pure_00ffffff,
		// and text size to 18 px. text stays null without imageText, which both draw methods
		// check.
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.GWLongitudinalButton);
		int defaultColor = context.getResources().getColor(
			R.color.pure_00ffffff);
		// An exception here is printed and swallowed, so fields read before it keep their values
		// and the rest keep their field defaults.
		try
		{
			text = ta.getString(StyleableIds.GWLongitudinalButton_imageText);
			orientation = ta.getInteger(StyleableIds.GWLongitudinalButton_direction, 0);
			normalIconResId = iconResId = ta.getResourceId(StyleableIds.GWLongitudinalButton_imageSrc,
				R.drawable.ic_launcher);
			pressedIconResId = ta.getResourceId(StyleableIds.GWLongitudinalButton_contactimageSrc,
				R.drawable.ic_launcher);
			normalColor = currentColor = ta.getColor(StyleableIds.GWLongitudinalButton_noContactColor,
				defaultColor);
			pressedColor = ta.getColor(StyleableIds.GWLongitudinalButton_contactColor,
				defaultColor);
			textSize = ta.getDimension(StyleableIds.GWLongitudinalButton_imageTextSize, 18f);

			ta.recycle();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public GWLongitudinalButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Centers icon and caption as one row. For example, width 200, icon 40, text 60 gives imageX =
	 * (200-100)/2 = 50 and text starting at 50+40+5 = 95.
	 */
	private void setHorizontalCanvas(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(currentColor);
		canvas.drawRoundRect(new RectF(0, 0, measuredWidth, measuredHeight), 0f, 0f, paint);
		paint.setColor(Color.WHITE);

		Bitmap iconBitmap = decodeRawResource(iconResId);
		// The bitmap is scaled by AppConfig.density, so a 24-pixel icon at density 2 is drawn 48
		// pixels wide.
		float imageWidth = iconBitmap.getWidth() * AppConfig.density;
		float imageHeight = iconBitmap.getHeight() * AppConfig.density;
		Bitmap image = scaleBitmap(iconBitmap, imageWidth, imageHeight);
		float textWidth = 0;
		float textHeight = 0;

		if (this.text != null && !this.text.equals(""))
		{
			textWidth = measureTextWidth(text, ((int) textSize));
			textHeight = getTextHeight(((int) textSize));
		}
		int imageX = (int) ((measuredWidth - (textWidth + imageWidth)) / 2f);
		int imageY = (int) ((measuredHeight - imageHeight) / 2f);
		/** 绘制图标 */
		paint.setAntiAlias(true);
		canvas.drawBitmap(image, imageX, imageY, paint);
		/** 绘制文字 */
		if (this.text != null && !this.text.equals(""))
		{
			FontMetrics fontMetrics = getFontMetrics((int) textSize);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setTextSize(textSize);

			float textX = imageX + imageWidth + 5f;
			// This centers the text box vertically; subtracting fontMetrics.top, which is
			// negative, moves the box top down to the baseline.
			float textY = (measuredHeight - textHeight) / 2f - fontMetrics.top;
			canvas.drawText(text, (textX), textY, paint);
		}
	}

	/**
	 * Stacks the icon above the caption and centers the pair. For example, height 120, icon 48 and
	 * text height 32 give imageY = (120-80)/2 = 20, and the baseline 20+48-top is then shifted by
	 * textGap.
	 */
	private void setVerticalCanvas(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(currentColor);
		canvas.drawRoundRect(new RectF(0, 0, measuredWidth, measuredHeight), 0f, 0f, paint);
		paint.setColor(Color.WHITE);

		Bitmap iconBitmap = decodeRawResource(iconResId);
		float imageWidth = iconBitmap.getWidth() * AppConfig.density;
		float imageHeight = iconBitmap.getHeight() * AppConfig.density;
		Bitmap image = scaleBitmap(iconBitmap, imageWidth, imageHeight);

		float textWidth = 0;
		float textHeight = 0;

		if (this.text != null && !this.text.equals(""))
		{
			textWidth = measureTextWidth(text, ((int) textSize));
			textHeight = getTextHeight(((int) textSize));
		}
		int imageX = (int) ((measuredWidth - imageWidth) / 2f);
		int imageY = (int) ((measuredHeight - (textHeight + imageHeight)) / 2f);
		/** 绘制图标 */
		paint.setAntiAlias(true);
		canvas.drawBitmap(image, imageX, imageY, paint);
		/** 绘制文字 */
		if (this.text != null && !this.text.equals(""))
		{
			FontMetrics fontMetrics = getFontMetrics(((int) textSize));
			// The gap from ratio_10px is added only to the baseline, not to the height used for
			// centering.
			int textGap = (int) getResources().getDimension(R.dimen.ratio_10px);

			paint.setColor(Color.BLACK);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);

			float textX = (measuredWidth - textWidth) / 2f;
			float textY = imageY + imageHeight - fontMetrics.top;
			canvas.drawText(text, (textX), (textY + textGap), paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Only orientation 1 is horizontal; any other value draws vertically.
		if (orientation == 1) this.setHorizontalCanvas(canvas);
		else
			this.setVerticalCanvas(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// DOWN and MOVE show the pressed pair, UP and CANCEL restore the normal pair, and other
		// actions leave the state unchanged.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				currentColor = pressedColor;
				iconResId = pressedIconResId;
				break;
			case MotionEvent.ACTION_UP:
				currentColor = normalColor;
				iconResId = normalIconResId;
				break;
			case MotionEvent.ACTION_CANCEL:
				currentColor = normalColor;
				iconResId = normalIconResId;
				break;
			case MotionEvent.ACTION_MOVE:
				currentColor = pressedColor;
				iconResId = pressedIconResId;
				break;
			default:
				break;
		}
		// Every event triggers a redraw so onDraw picks up the fields just set; super's return
		// value decides whether later events arrive.
		invalidate();
		return super.onTouchEvent(event);

	}

	public void setNoContactColor(int noContactColor)
	{
		// Both fields are set, so the new color shows at rest after the next redraw and is what
		// ACTION_UP restores.
		normalColor = currentColor = noContactColor;
	}

}
