// Stand-in for xUtils 2 (com.lidroid.xutils) DefaultBitmapLoadCallBack: puts the loaded bitmap into the view.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Shows the loaded bitmap, or the failed drawable, through setDrawable.
 */
public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

    @Override
    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {
        setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
    }

    @Override
    public void onLoadFailed(T container, String uri, Drawable drawable) {
        setDrawable(container, drawable);
    }
}
