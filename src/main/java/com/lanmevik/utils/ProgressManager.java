/*
 * Shows progress dialogs on the current screen and tracks each one under a caller's key, so the
 * caller can dismiss it later with that key. Showing a dialog under a key first dismisses any
 * dialog already under it. A positive timeout schedules an automatic dismissal on the main thread.
 * When there is no current context, nothing is shown.
 */
package com.lanmevik.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanmevik.windows.ActivityNavigator;

import java.util.HashMap;

/**
 * 进度框管理
 */
public class ProgressManager {

    /**
     * Maps each key to its dialog. cancel removes the entry.
     */
    private static final HashMap<String, ProgressDialog> dialogs = new HashMap<>();

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String key, int timeoutSeconds) {
        // Shows a cancelable dialog without a message that closes after timeoutSeconds.
        showDialog(key, null, timeoutSeconds, true);
    }

    public static void showWithTimeout(String key, int timeoutSeconds, int messageId) {
        Context context = ActivityNavigator.getCurrentContext();
        // The context is needed here to resolve the message resource; showDialog looks it up
        // again.
        if (context != null) {
            showDialog(key, context.getString(messageId), timeoutSeconds, true);
        }
    }

    public static void show(String key, String message, boolean cancelable) {
        // Timeout 0 means no automatic dismissal, so the dialog stays until cancel is called.
        showDialog(key, message, 0, cancelable);
    }

    public static void cancel(String key) {
        ProgressDialog dialog = dialogs.remove(key);
        // The entry is removed even when the dialog is already hidden, for example after the user
        // closed it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void showDialog(final String key, String message, int timeoutSeconds, boolean cancelable) {
        Context context = ActivityNavigator.getCurrentContext();
        if (context == null) {
            return;
        }
        cancel(key);
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        dialogs.put(key, dialog);
        if (timeoutSeconds > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Dismisses only if the key still maps to this dialog. A newer dialog shown
                    // under the same key has replaced it, and the old timer must not close it.
                    if (dialogs.get(key) == dialog) {
                        cancel(key);
                    }
                }
            }, timeoutSeconds * 1000L);
        }
    }
}
