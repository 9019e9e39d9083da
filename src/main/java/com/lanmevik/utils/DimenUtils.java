/*
 * Converts pixels to dp, and scales sizes by the screen factors stored in AppConfig, also applying
 * them as view minimum sizes.
 */
package com.lanmevik.utils;

import android.content.Context;
import android.view.View;

/**
 * 尺寸换算
 */
public class DimenUtils {

    public static int pxToDp(Context context, float px) {
        // Adding 0.5 before truncating rounds to the nearest value: 45px at density 2.0 gives 22.5
        // + 0.5 = 23.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int scaleWidth(int width) {
        // The cast truncates: 101 at scaleX 0.5 gives 50.5, which becomes 50.
        return (int) (width * AppConfig.scaleX);
    }

    public static int scaleHeight(int height) {
        return (int) (height * AppConfig.scaleY);
    }

    public static void setMinHeight(View view, int height) {
        view.setMinimumHeight(scaleHeight(height));
    }

    public static void setMinWidth(View view, int width) {
        view.setMinimumWidth(scaleWidth(width));
    }
}
