/*
 * Serves as a base View for custom-drawn widgets. It provides text and bitmap helpers, and a
 * measure step that takes the size its parent offers. onMeasure stores that size in measuredWidth
 * and measuredHeight, so subclasses can read it when they lay out and draw. Each text helper
 * builds a new Paint set only to the given text size.
 */
package com.lanmevik.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class CustomMeasureView extends View {

	protected int measuredWidth = 0;
	protected int measuredHeight = 0;

	public CustomMeasureView(Context context) {
		super(context);
	}
	
	public CustomMeasureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomMeasureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * ascent is negative, so descent - ascent is the full line height. For example, an ascent of
	 * -9.3 and a descent of 2.4 give 11.7, which ceil rounds up to 12.
	 */
	protected float getTextHeight(int textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) Math.ceil(fm.descent - fm.ascent);
	}
	
	protected float measureTextWidth(String text, int textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return paint.measureText(text);
	}
	
	/**
	 * For example, a 100x50 bitmap scaled to 200x50 gets factors 2.0 and 1.0. When either factor
	 * is not 1, the input bitmap is recycled and the new one is returned, so the caller must use
	 * only the return value afterwards.
	 */
	protected Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleW = width / bitmapWidth;
		float scaleH =  height / bitmapHeight;
		if (scaleW != 1.0 || scaleH != 1.0) {
			matrix.setScale(scaleW, scaleH);
			Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
			bitmap.recycle();
			bitmap = scaled;
		}
		return bitmap;
	}
	
	/** Decodes a raw resource and closes its stream. */
	protected Bitmap decodeRawResource(int resId) {
		InputStream stream = getResources().openRawResource(resId);
		try {
			// BitmapFactory.decodeStream returns null when the data cannot be decoded, so callers
			// should allow for a null bitmap.
			return BitmapFactory.decodeStream(stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected Paint.FontMetrics getFontMetrics(int textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return paint.getFontMetrics();
	}
	
	/**
	 * The spec's size is returned whatever its mode is. Under UNSPECIFIED, that size may be 0.
	 */
	protected int measureWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		return MeasureSpec.getSize(measureSpec);
	}
	
	protected int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		return MeasureSpec.getSize(measureSpec);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The same width and height are kept in the protected fields, so subclasses can use them
		// outside the measure pass.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
		measuredWidth = measureWidth(widthMeasureSpec);
		measuredHeight = measureHeight(heightMeasureSpec);
	}
}
