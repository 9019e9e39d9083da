/*
 * Static helpers for map distance and its display text, text width, big-endian ints, the last
 * known location, phone and version checks, a device ID, keyboard and vibration, and zip
 * extraction. getDeviceUuid also stores its result in AppConfig.token. unzip relies on isInsideDir
 * to write only under its target folder, deletes the archive afterwards, and reports failure with
 * a toast on the current screen.
 */
package com.lanmevik.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lanmevik.easyparking.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {

    /**
     * @return 两个坐标之间的直线距离(米)
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        LatLng startPoint = new LatLng(lat1, lng1); // 前面是纬度,后面是经度
        LatLng endPoint = new LatLng(lat2, lng2);
        return distance(startPoint, endPoint);
    }

    /**
     * @return 两个坐标之间的直线距离(米)
     */
    public static double distance(LatLng startPoint, LatLng endPoint) {
        return DistanceUtil.getDistance(startPoint, endPoint);//计算坐标间距离
    }

    /**
     * A fresh Paint is built on each call, so the width reflects only the given pixel size and the
     * default typeface.
     */
    public static float measureTextWidth(String text, int size) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        return paint.measureText(text);
    }


    /**
     * 从InputStream中获取一个int(4字节)的值
     */
    public static int readInt(InputStream is) throws Exception {
        // Reads into a four-byte buffer with a single call and decodes it through bytesToInt.
        byte[] bytes = new byte[4];
        is.read(bytes);
        return bytesToInt(bytes);
    }

    /**
     * 将四维的byte数组转化为一个int值
     */
    public static int bytesToInt(byte[] buf) throws Exception {
        if (buf.length != 4) {
            throw new Exception("bytes2int函数要求保证参数是一个4维数组");
        }

        // Decodes big-endian, with buf[0] as the high byte: for {0x12, 0x34, 0x56, 0x78} the steps
        // give 0x78, then 0x5678, then 0x345678, then 0x12345678.
        int y = 0;
        y = buf[3] & 0xFF;
        // The mask drops the sign bits that a negative byte gains when it is promoted to int.
        y = y | (buf[2] << 8) & 0xFF00;
        // Shifting to the top and back down with the unsigned >>> leaves buf[1] in bits 16 to 23,
        // with zeros above it.
        y = y | (buf[1] << 24) >>> 8;
        // No mask is needed here, because a shift of 24 pushes every sign bit out.
        y = y | (buf[0] << 24);

        return y;
    }
    /**
     * 位置
     *
     * @return 未知=null
     */
    public static Location getLocation(Context context) {
        Log.d("AFOShare.Util", "Util.getLocation");
        Location loc = null;
        // Asks for the best enabled provider at coarse accuracy and returns that provider's cached
        // last fix without requesting a new one; any exception leaves the result null.
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 低精度
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);// 高耗电
            criteria.setSpeedRequired(false);

            String currentProvider = lm.getBestProvider(criteria, true);
            Log.d("Location", "currentProvider: " + currentProvider);
            loc = lm.getLastKnownLocation(currentProvider);
        } catch (Exception e) {

        }
        return loc;
    }

    /**
     * 判断电话号码是否有效
     */
    public static Boolean isValidPhone(String value) {
        // Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more; 13812345678
        // matches, 12812345678 does not.
        String regex = "^[1][34578][0-9]{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }
    /**
     * 格式化距离为m或者km的距离
     *
     * @param meters
     *            需要格式的距离（米）
     * @return 格式化后的数据
     */
    public static String formatDistance(double meters) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        // Distances under 100 m are not given as numbers. With two fixed decimals, 150 becomes
        // "150.00m" and 2500 becomes "2.50km".
        if (meters < 100) {
            return "< 100m";
        } else if (meters < 1000) {
            return decimalFormat.format(meters) + "m";
        } else {
            return decimalFormat.format(meters / 1000) + "km";
        }
    }

    /**
     * 获得设备的UUID
     *
     * @return xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
     */
    public static String getDeviceUuid(Activity activity) {
        // A null activity falls back to the application's context, so that the login at start,
        // before any screen, can fill it too.
        Context context = activity != null ? activity : AppConfig.context;

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null from any of the three sources into the text "null",
        // so the hash calls below never meet null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = ""
                + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The Android ID hash forms the high 64 bits, and the low 64 bits put the device ID hash
        // in the upper half and OR in the SIM serial hash, so the same three inputs always give
        // the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                | tmSerial.hashCode());
        // Stored as well, since the request senders call this so that AppConfig.token is filled.
        AppConfig.token = deviceUuid.toString();
        return AppConfig.token;
    }
    /**
     * 设置字符串的指定颜色
     *
     * @param color
     *            颜色值,如#ff0000
     */
    public static String toColorHtml(String str, String color) {
        return "<font color='" + color + "'>" + str + "</font>";
    }
    /***
     * 震动
     *
     * @param millisecond
     *            毫秒 1秒=1000毫秒
     */
    public static void vibrate(Context context, long millisecond) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millisecond);
    }

    /**
     * 展示键盘
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    /**
     * 解压文件，完成后删除压缩包
     */
    public static void unzip(File zipFile, String targetDir) {
        if (targetDir.lastIndexOf('/') < targetDir.length()) {
            targetDir = targetDir + "/";
        }
        File basePathFile = new File(targetDir);
        if (!basePathFile.exists()) {
            basePathFile.mkdirs();
        }

        // Closing the archive also closes every entry stream opened from it.
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String strEntry = entry.getName(); // 保存每个zip的条目名称
                // Asterisks in entry names become slashes before the check, so the check sees the
                // same path that is written.
                String entryPath = (targetDir + strEntry).replaceAll("\\*", "/");
                // Entries whose canonical path resolves outside the target folder, such as names
                // with "../", are skipped rather than written.
                if (!isInsideDir(basePathFile, entryPath)) {
                    continue;
                }
                InputStream is = zip.getInputStream(entry);

                // Creates the entry's parent folders; for a directory entry such as "img/" the
                // path ends in a slash, so this creates that directory itself.
                File entryDir = new File(entryPath.substring(0, entryPath.lastIndexOf('/')));
                if (!entryDir.exists()) {
                    entryDir.mkdirs();
                }

                // By this point a directory entry already exists as a folder, so only file entries
                // are copied.
                if (!new File(entryPath).isDirectory()) {
                    System.out.println(entryPath);
                    // The file is closed even when a read or write fails.
                    try (OutputStream dest = new FileOutputStream(entryPath)) {
                        byte[] data = new byte[1024];
                        while (true) {
                            // Copies in 1 KB chunks; the end of the stream closes both the entry
                            // stream and the file and ends the loop.
                            int count = is.read(data);
                            if (count <= 0) {
                                is.close();
                                dest.close();
                                break;
                            }
                            dest.write(data, 0, count);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure stops extraction of the remaining entries; the archive is still deleted
            // below.
            e.printStackTrace();
            ToastUtils.showToast(R.string.marked_words62);
        }
        zipFile.delete();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the separator suffix keeps
     * a sibling such as /data/ebo2 from passing as inside /data/ebo.
     */
    private static boolean isInsideDir(File baseDir, String path) throws IOException {
        String base = baseDir.getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * 隐藏键盘
     *
     * @param context 上下文
     * @param view    输入框
     */

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasSoftNavigationBar(Activity activity) {
        // Below API 14 the result is false. Otherwise a hasSmartBar method on Build is called by
        // reflection; when that lookup or call throws, the device name and key checks below
        // decide.
        boolean hasSoftNavigationBar = false;
        if (Build.VERSION.SDK_INT < 14) {

            hasSoftNavigationBar = false;

        } else {
            try {
                @SuppressWarnings("rawtypes")

                Class c = Class.forName("android.os.Build");
                @SuppressWarnings("unchecked")
                Method m = c.getMethod("hasSmartBar");
                hasSoftNavigationBar = ((Boolean) m.invoke(null)).booleanValue();
            } catch (Exception e) {
                String deviceName = Build.DEVICE;
                if (deviceName.equals("mx2") || deviceName.equals("mx3")) {
                // 魅族 mx2、mx3 按有 SmartBar 处理，返回true
                    hasSoftNavigationBar = true;
                } else {

                    // A device with neither a hardware menu key nor a back key is taken to show
                    // on-screen navigation keys.
                    boolean hasPermanentMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
                    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                    hasSoftNavigationBar = !hasPermanentMenuKey && !hasBackKey;
                }
            }
        }
        return hasSoftNavigationBar;
    }
    /**
     * Compares dotted versions numerically, part by part, over the remote parts only, with missing
     * local parts counting as 0. For local "1.2" against remote "1.2.1", the third part compares 0
     * with 1 and gives true; for local "1.3" against remote "1.2.5", the second part gives false.
     */
    public static boolean isOlderVersion(String local, String remote) {
        boolean result = false;
        String[] remoteSplits = remote.split("\\.");
        String[] localSplits = local.split("\\.");
        for (int index = 0; index < remoteSplits.length; index++) {
            int localIdx = (localSplits.length > index) ? NumberParser.parseInt(localSplits[index])
                    : 0;
            int remoteIdx = NumberParser.parseInt(remoteSplits[index]);
            if (localIdx < remoteIdx) {
                result = true;
                break;
            } else if (localIdx > remoteIdx) {
                break;
            }
        }
        return result;
    }

}
