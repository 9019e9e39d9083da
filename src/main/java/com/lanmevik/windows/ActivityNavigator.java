/*
 * Tracks the foreground Activity and a name-to-Activity map, so static calls can launch, return
 * from and close screens without passing a Context. register must have run at least once before
 * any launch; it sets currentActivity and resolves the activity's class name to a GWActivityNames
 * constant. Launch methods build an Intent from currentActivity to the constant's activityClass,
 * with an optional Bundle under "params"; results go back under "returndata". finishCurrent and
 * removeActivity drop map entries and finish activities, and finishAllActivities finishes every
 * mapped one and kills the process.
 */
package com.lanmevik.windows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanmevik.easyparking.R;
import com.lanmevik.utils.GWDateUtil;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 窗口状态栈管理类
 * 实现窗口的跳转和传值
 */
public class ActivityNavigator {

    /**
     * 单例对象
     */
    private static ActivityNavigator instance = null;

    /**
     * 已注册的Activity表
     */
    private HashMap<GWActivityNames, Activity> activityMap = null;

    /**
     * 当前状态
     */
    private GWActivityNames currentName = GWActivityNames.NONE;

    /**
     * 当前Activity
     */
    private Activity currentActivity = null;

    /**
     * 获取单例 如果没有，创建新的单例
     * @return 单例对象
     */
    public static ActivityNavigator getInstance() {
        if (instance == null) {
            instance = new ActivityNavigator();
        }
        return instance;
    }

    /**
     * 构造函数
     */
    public ActivityNavigator() {
        activityMap = new HashMap<>();
    }

    /**
     * 注册一个新的Activity
     * @param activity Activity对象
     */
    public void register(Activity activity) {
        // Reads currentActivity through getInstance() but currentName and activityMap from this
        // object; the two coincide when called on the singleton. A repeat call from the current
        // activity changes nothing.
        if (getInstance().currentActivity != activity) {
            getInstance().currentActivity = activity;
            // An unknown class name gives null, and the activity is then stored under the null
            // key.
            currentName = GWActivityNames.getEnumWithName(activity.getClass().getSimpleName());
            // Only the first activity per name is stored; a later instance of the same class
            // becomes current but does not replace it.
            if (activityMap.get(currentName) == null) {
                activityMap.put(currentName, activity);
            }
        }
    }

    /**
     * 跳转到指定的Activity
     * @param activityName Activity名称
     */
    public static void startActivity(GWActivityNames activityName) {
        getInstance().startActivityInternal(activityName, null);
    }

    public static void startActivity(GWActivityNames activityName, Bundle bundle) {
        getInstance().startActivityInternal(activityName, bundle);
    }

    public static void startActivityForResult(GWActivityNames activityName, Bundle bundle, int requestCode) {
        getInstance().startActivityForResultInternal(activityName, bundle, requestCode);
    }

    private void startActivityInternal(GWActivityNames activityName, Bundle bundle) {
        // Checking currentName blocks relaunching the screen held as current: startActivity(LOGIN)
        // while currentName is LOGIN only logs.
        if (currentName == activityName) {
            Logger.debug("当前的Acitivity" + "就是" + currentName);
        } else {
            // currentName is updated before the class check, so asking for NONE or an unmapped
            // name still changes it even though nothing starts.
            currentName = activityName;
            if (activityName != GWActivityNames.NONE && activityName.activityClass != null) {
                // currentActivity serves as the Context here; it is null until register has run.
                Intent intent = new Intent(currentActivity, activityName.activityClass);
                if (bundle != null) {
                    intent.putExtra("params", bundle);
                }
                currentActivity.startActivity(intent);
            } else {
                Logger.debug("该名称还没有和Acitvity关联上");
            }
        }
    }

    /**
     * Same flow as startActivityInternal, except the request code goes to startActivityForResult.
     */
    private void startActivityForResultInternal(GWActivityNames activityName, Bundle bundle, int requestCode) {
        if (currentName == activityName) {
            Logger.debug("当前的Acitivity" + "就是" + currentName);
        } else {
            currentName = activityName;
            if (activityName != GWActivityNames.NONE && activityName.activityClass != null) {
                Intent intent = new Intent(currentActivity, activityName.activityClass);
                if (bundle != null) {
                    intent.putExtra("params", bundle);
                }
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                Logger.debug("该名称还没有和Acitvity关联上");
            }
        }
    }

    /**
     * 设置返回值并返回当前页
     * @param bundle 参数
     */
    public static void setResultAndFinish(Bundle bundle) {
        // setResult comes before finishCurrent because Android only returns a result that was set
        // before finish.
        getInstance().setResult(bundle, Activity.RESULT_OK);
        getInstance().finishCurrent();
    }

    /**
     * 设置返回值
     * @param bundle 参数
     * @param resultCode 返回Code
     */
    public void setResult(Bundle bundle, int resultCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtra("returndata", bundle);
        }
        // With a null bundle the result still carries an empty Intent.
        currentActivity.setResult(resultCode, intent);
    }


    /**
     * 打开相册
     * @param requestCode 请求编码
     */
    public static void pickImage(int requestCode) {
        getInstance().startPickImage(requestCode);
    }

    /**
     * 打开相册
     */
    private void startPickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        currentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     *调用系统照相 需要返回值
     * @param requestCode 请求编码
     */
    public static String takePhoto(int requestCode) {
        return getInstance().startCamera(requestCode);
    }

    /**
     * 打开相机
     */
    private String startCamera(int requestCode) {
        // The returned path, built as external storage root + /Camera/ + current millis + .jpg, is
        // where the camera is asked to save the photo. An empty string means storage wasn't
        // mounted and nothing was launched.
        String fileName = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileName = Environment.getExternalStorageDirectory() + "/Camera/" + GWDateUtil.getTimeInMillis() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
            currentActivity.startActivityForResult(intent, requestCode);
        } else {
            ToastUtils.showToast(R.string.marked_words41);
        }
        return fileName;
    }

    /**
     * 结束当前Activity
     */
    public static void finishTop() {
        getInstance().finishCurrent();
    }

    /**
     * 关闭当前Activity
     */
    private void finishCurrent() {
        if (currentActivity != null) {
            // Removes the entry for currentName but leaves currentName and currentActivity
            // unchanged.
            activityMap.remove(currentName);
            currentActivity.finish();
        }
    }

    /**
     * 释放一个注册的Activity
     * @param activity 注册Activity的单例对象
     */
    public static void unregister(Activity activity) {
        getInstance().removeActivity(activity);
    }

    /**
     * 移除窗口
     * @param activity Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            // Looks the activity up by class name, so it removes whatever entry has that name and
            // finishes the given activity. An activity whose name isn't mapped is not finished
            // here.
            GWActivityNames removeName = GWActivityNames.getEnumWithName(activity.getClass().getSimpleName());
            if (activityMap.get(removeName) != null) {
                activityMap.remove(removeName);
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity并退出
     */
    public static void finishAll() {
        getInstance().finishAllActivities();
    }

    public static void startActivityForResult(GWActivityNames activityName) {
        // The request code defaults to 1.
        getInstance().startActivityForResultInternal(activityName, null, 1);
    }

    public static void startActivityForResult(GWActivityNames activityName, Bundle bundle) {
        getInstance().startActivityForResultInternal(activityName, bundle, 1);
    }

    public static Context getCurrentContext() {
        // This is null before the first register.
        return getInstance().currentActivity;
    }

    /**
     * 结束所有Activity并结束进程
     */
    public void finishAllActivities() {
        // Activities already finishing are skipped; the process is killed afterwards either way.
        for (GWActivityNames key : activityMap.keySet()) {
            Activity activity = activityMap.get(key);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Kills the app's own process, so no code after this call should be relied on to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
