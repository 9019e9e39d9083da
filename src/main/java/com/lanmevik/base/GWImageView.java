/*
 * Image view that loads its picture from a local path, a disk cache or the server through xUtils
 * BitmapUtils, falling back to a default drawable. Loading waits for the first global layout,
 * which fixes the target size in height and width and sets loaded; until then, and while a load is
 * in progress, loadImage only shows the default. A successful load reaches setBitmap, which
 * subclasses may override, notifies the LoadListener and is written to the cache folder. The
 * loading flag stays set after a load until resetLoading is called, so later loadImage calls show
 * the default instead of starting another load.
 */
package com.lanmevik.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.lanmevik.easyparking.R;
import com.lanmevik.network.ServerUrl;
import com.lanmevik.resources.Styleables.StyleableIds;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.BitmapHelper;
import com.lanmevik.utils.DimenUtils;
import com.lanmevik.utils.FileHelper;
import com.lanmevik.utils.Logger;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;

public class GWImageView extends ImageView
{
	/**
	 * Routes the xUtils callbacks through the show methods. Those call the superclass versions
	 * directly, so the overrides below do not recurse.
	 */
	protected class BitmapLoadCallback extends DefaultBitmapLoadCallBack<ImageView>
	{
		public void showDrawable(final ImageView container,
				final Drawable drawable)
		{
			super.setDrawable(container, drawable);
		}

		public void showLoadedBitmap(final ImageView container, final String uri,
				final Bitmap bitmap, BitmapDisplayConfig config,
				final BitmapLoadFrom from)
		{
			super.onLoadCompleted(container, uri, bitmap, config, from);
			GWImageView.this.setBitmap(bitmap);
			// The downloaded bitmap is saved under the cache folder, keyed by uri, which is where
			// loadImage looks before going to the server.
			BitmapHelper.saveBitmap(bitmap, FileHelper.getFile("/EsayParking/",uri).getAbsolutePath());
		}

		public void showFailedDrawable(final ImageView container, final String uri,
				final Drawable drawable)
		{
			super.onLoadFailed(container, uri, drawable);
			
			// A failed load still notifies the listener, so it fires for both outcomes.
			if(loadListener!=null){
				loadListener.onLoaded();
			}
		}
		
		@Override
		public void setDrawable(final ImageView container, final Drawable drawable)
		{
			showDrawable(container, drawable);
		}

		@Override
		public void onLoadCompleted(final ImageView container, final String uri,
				final Bitmap bitmap, final BitmapDisplayConfig config,
				final BitmapLoadFrom from)
		{
			showLoadedBitmap(container, uri, bitmap, config, from);
		}
		
		@Override
		public void onLoadFailed(final ImageView container, final String uri,
				final Drawable drawable)
		{
			showFailedDrawable(container, uri, drawable);
		}
	}
	
	public interface LoadListener{
		void onLoaded();
	}
	
	/**
	 * Evaluated when the class loads, so AppConfig.context must be set before any GWImageView is
	 * touched.
	 */
	public static final String cacheDir = AppConfig.context.getFilesDir().getPath();

	protected int height = 0;
	protected int width = 0;
	protected Context context = null;
	protected LoadListener loadListener = null;
	/**
	 * loaded turns true after the first global layout; loading stays true from the start of a load
	 * until resetLoading.
	 */
	protected Boolean loaded =  false;
	protected Boolean loading = false;
	protected String imageUrl = "";
	protected int defaultId = R.drawable.default_chart;

	public GWImageView(final Context context)
	{
		super(context);
	}

	public GWImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		// Only this constructor stores context, reads defaultSrc and registers the layout
		// listener; with the other two, loaded stays false and loadImage only ever shows the
		// default drawable.
		this.context = context;
		setScaleType(ScaleType.FIT_XY);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.GWImageView);
		try {
			// A missing defaultSrc reads as 0 and is replaced by default_chart.
			defaultId = a.getResourceId(StyleableIds.GWImageView_defaultSrc, 0);
			if (defaultId == 0) {
				defaultId = R.drawable.default_chart;
			}
			a.recycle();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		height = 80;
		width = 80;

		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						// Removed on its first call, so the load is triggered only once. The field
						// named height receives the width and width receives the height;
						// scaleBitmap and BitmapSize later take them in that order.
						getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
						height = getWidth();
						width = getHeight();
						loaded = true;
						// Loads any URL stored by an earlier loadImage call made before layout.
						if(!loading){
							loadImage(imageUrl);
						}
					}
				});
	}

	@SuppressLint("Recycle")
	public GWImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	protected int measureWidth(final int widthMeasureSpec) {
		return MeasureSpec.getSize(widthMeasureSpec);
	}

	// 根据指定的宽、高压缩
	protected Bitmap scaleBitmap(final Bitmap bm, final float newWidth,
			final float newHeight) {
		final int width = bm.getWidth();
		final int height = bm.getHeight();

		final Matrix matrix = new Matrix();
		// Example: a 200x100 bitmap scaled to 80x80 gives factors 0.4 and 0.8. Equal sizes make an
		// immutable copy instead, so the returned bitmap can be recycled independently of the
		// input.
		final float scaleWidth = newWidth / width;
		final float scaleHeight = newHeight / height;
		Bitmap scaledBitmap;
		if ((scaleWidth == 1) && (scaleHeight == 1)) {
			scaledBitmap = bm.copy(bm.getConfig(), false);
		} else {
			matrix.setScale(scaleWidth, scaleHeight);
			scaledBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		}
		return scaledBitmap;
	}

	public void resetLoading() {
		loading = false;
	}

	public void setSize(final int w, final int h) {
		// The sizes pass through DimenUtils and are then used as AT_MOST measure specs, with
		// height holding the horizontal size.
		height = DimenUtils.scaleWidth(w);
		width = DimenUtils.scaleHeight(h);
		measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST));
	}

	protected void setBitmap(final Bitmap bitmap) {
		setImageBitmap(bitmap);
		if(loadListener!=null){
			loadListener.onLoaded();
		}
	}
	
	protected void setDrawable(final Drawable drawable)
	{
		setImageDrawable(drawable);
		if(loadListener!=null){
			loadListener.onLoaded();
		}
	}

	protected void loadImage(final String imageUrl) {
		this.imageUrl = imageUrl;
		Logger.log("hhhhhh", "图片加载开始了"+loaded+imageUrl+loading);
		// The default also covers the in-progress case, so a second call during a load replaces
		// the shown image with the default drawable.
		if (!loaded || loading || TextUtils.isEmpty(imageUrl)) {
			setDrawable(loadDefaultDrawable(defaultId));
			return;
		}
		loading = true;

		final BitmapUtils bitmapUtils = AppConfig.bitmapUtils;
		String url = imageUrl;
		boolean jpgExists = false;
		File file = new File(imageUrl);
		if(file==null||!file.exists()){
			if (imageUrl.indexOf("jpgg") != -1) {
				url = imageUrl.replace("jpgg", "jpg");
				if (new File(url).exists()) {
					jpgExists = true;
				}else{
					url = "";
				}
				
			}
			if (!jpgExists) {
				final File cacheFile = FileHelper.getFile("/EsayParking/",imageUrl);
				if (!cacheFile.exists()) {
					if(imageUrl.indexOf("http://")==-1){
						url = ServerUrl.baseUrl + imageUrl;
					}else{
						url = imageUrl;
					}
				}else{
					url = cacheFile.getAbsolutePath();
				}
			}
		}
		
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(loadDefaultDrawable(defaultId));
		config.setLoadFailedDrawable(loadDefaultDrawable(defaultId));
		config.setBitmapConfig(Bitmap.Config.RGB_565);
		// Decoding is capped at the view size and uses RGB_565, two bytes per pixel.
		config.setBitmapMaxSize(new BitmapSize(height, width));
		bitmapUtils.display(this, url, config, new BitmapLoadCallback());
}

	protected int measureHeight(final int heightMeasureSpec) {

		return MeasureSpec.getSize(heightMeasureSpec);

	}

	protected Drawable loadDefaultDrawable(final int id) {
		Bitmap bitmap = null;
		bitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(id));
		BitmapDrawable bitmapDrawable = null;
		if (height > 0 && width > 0) {
			// Without a positive size, the resource is shown at its decoded size.
			final Bitmap scaledSrcBmp = scaleBitmap(bitmap, height, width);
			bitmapDrawable = new BitmapDrawable(getResources(),scaledSrcBmp);
		} else {
			bitmapDrawable = new BitmapDrawable(getResources(),bitmap);
		}
		return bitmapDrawable;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dropping the listener and context stops a detached view from calling back into its
		// owner.
		this.loadListener = null;
		this.context = null;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		try {
			// Any drawing exception is caught and only logged, so a failing draw skips the frame
			// instead of throwing.
			super.onDraw(canvas);
		} catch (final Exception e) {
			Logger.verbose("图片已被移除");
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Takes the spec sizes whatever the mode, so wrap_content gets the full available size.
		// Each pass also overwrites height and width, again with the width stored in height.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
		height = measureWidth(widthMeasureSpec);
		width = measureHeight(heightMeasureSpec);
	}

	public void setBitmapSource(final Object source) {
		if (source == null) {
			// null becomes the one-character string "-". It is not empty, so it goes through the
			// full lookup rather than the empty-URL default branch; other source types are
			// ignored.
			loadImage("-");
		} else if (source instanceof String) {
			loadImage((String) source);
		} else if (source instanceof Bitmap) {
			final Bitmap bitmap = (Bitmap) source;
			setBitmap(bitmap);
		}
	}

	public void setDefaultId(final int id) {
		defaultId = id;
	}

	public void setLoadEvent(final LoadListener listener)
	{
		loadListener = listener;
	}
}
