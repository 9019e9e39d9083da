/*
 * Shows toasts from anywhere. The overloads without a Context use the screen that
 * ActivityNavigator reports as current at call time, and those without a duration use
 * LENGTH_SHORT.
 */
package com.lanmevik.utils;

import android.content.Context;
import android.widget.Toast;

import com.lanmevik.windows.ActivityNavigator;

public class ToastUtils {
    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(int resId) {
        Context context = ActivityNavigator.getCurrentContext();
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Context context = ActivityNavigator.getCurrentContext();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text, int duration) {
        Context context = ActivityNavigator.getCurrentContext();
        Toast.makeText(context, text, duration).show();
    }
}
