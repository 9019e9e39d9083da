/*
 * Holds process-wide state in static fields. init fills the context, the private preferences
 * store, the shared BitmapUtils, the screen size and density, and the app's own version name.
 * Until init runs, context, prefs and bitmapUtils are null. The other fields keep their defaults
 * until code outside init sets them; token, for one, is written by AppUtils.getDeviceUuid.
 */
package com.lanmevik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.lanmevik.base.GWImageView;
import com.lidroid.xutils.BitmapUtils;

public class AppConfig {

    public static Context context = null;

    public static String eboVersion = "";
    public static String imgVersion = "";
    public static String token = "";
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float scaleX = 1.0F;
    public static float scaleY = 1.0F;
    public static float density = 1.0F;
    public static float offsetX = 0.0F;
    public static float offsetY = 0.0F;

    /**
     * 手机配置文件
     */
    public static SharedPreferences prefs = null;

    public static BitmapUtils bitmapUtils = null;

    public static void init(Context ctx) {
        context = ctx;

        prefs = context.getSharedPreferences("AppFootBallData", Context.MODE_PRIVATE);

        bitmapUtils = new BitmapUtils(context, GWImageView.cacheDir, 0.8f);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;

        // 本地版本号：应用自身的版本，检查更新时与服务器的版本比较
        try {
            // If the package lookup fails, eboVersion keeps its previous value, which is empty on
            // the first init.
            eboVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
