/*
 * Specialises GWImageView so that every bitmap passed to setBitmap is first scaled to the view's
 * size and clipped by a mask. The mask is a circle or a rounded rectangle, chosen by the maskshape
 * attribute. The clipping composites the scaled image with the mask under DST_IN, which keeps
 * image pixels only where the mask is opaque.
 */
package com.lanmevik.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lanmevik.resources.Styleables.StyleableIds;
import com.lanmevik.utils.AppConfig;

public class GWHeadImageView extends GWImageView
{
	protected int shape = 1;
	
	private final static PorterDuffXfermode XFERMODE = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);	

	public GWHeadImageView(final Context context)
	{
		super(context);
	}

	public GWHeadImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		
		final TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.GWHeadImageView);
		try
		{
			// 1 (the default) gives a rounded rectangle with 10 px corners and 0 gives a circle.
			// Any other value leaves the mask transparent, so DST_IN produces a fully transparent
			// image.
			shape = a.getInteger(StyleableIds.GWHeadImageView_maskshape, 1);
		} catch (final Exception e)
		{
		}
		a.recycle();
		width = 80;
		height = 80;
	}

	public GWHeadImageView(final Context context, final AttributeSet attrs,
			final int defStyle)
	{
		super(context, attrs, defStyle);
	}
	 
	private Bitmap createShapeMask(int width, int height)
	{
		final Paint paint = new Paint();
		paint.setColor(0xff000000);
		paint.setAntiAlias(true);
		
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(mask);

		switch (shape)
		{
		case 0:
			// Centre and radius are both taken from width; for a 140x140 target the circle is
			// centred at 70,70 with radius 70.
			canvas.drawCircle(width / 2, width / 2, width / 2, paint);
			break;
		case 1:
			canvas.drawRoundRect(new RectF(0, 0, width, height), 10f, 10f, paint);
			break;
		default:
			break;
		}

		return mask;
	}

	private Bitmap roundBitmap(Bitmap bitmap)
	{
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setXfermode(XFERMODE);

		// The size falls back to 70 dp when the fields are not positive; with density 2 that is
		// 140 px.
		int w = this.height;
		int h = this.width;
		
		if ( w <= 0 )
			w = (int) (70* AppConfig.density);
		
		if( h<=0)
			h = (int) (70*AppConfig.density);
		
		final Bitmap maskImage = createShapeMask(w, h);
		final Bitmap scaledSrcBmp = scaleBitmap(bitmap, w, h);
		final Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		canvas.drawBitmap(scaledSrcBmp, 0, 0, null);
		canvas.drawBitmap(maskImage, 0, 0, paint);

		// Only output is returned, so the mask and the scaled copy are recycled here; the caller's
		// bitmap is left untouched.
		paint.setXfermode(null);
		setScaleType(ScaleType.CENTER);

		maskImage.recycle();
		scaledSrcBmp.recycle();
		
		return output;
    }
	
	@Override
	protected void setBitmap(Bitmap bitmap)
	{
		bitmap = roundBitmap(bitmap);
		super.setBitmap(bitmap);
	}
}
