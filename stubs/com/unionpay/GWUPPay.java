// Stand-in for the UnionPay payment wrapper GWUPPay (com.unionpay): billing stand-in, always unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanmevik.vo.PayInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * UnionPay payment. The paying screen reads the answer in its onActivityResult, from the extra
 * "pay_result" ("success", "fail" or "cancel"). There is no payment screen to start here, so the
 * stand-in calls the activity's own onActivityResult on the main looper, after the click that asked
 * for payment has finished, with "pay_result" = "fail": the order stays unpaid.
 */
public class GWUPPay {

    private static final String TAG = "GWUPPay";
    private static final int REQUEST_CODE = 10;

    private static final GWUPPay instance = new GWUPPay();

    public static GWUPPay a() {
        return instance;
    }

    /** Pays the order from activity: here it answers "fail" through the activity's onActivityResult. */
    public void a(final Activity activity, PayInfo payInfo) {
        Log.i(TAG, "order " + payInfo.subject + " " + payInfo.totalFee + " not paid: no UnionPay here");
        final Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, data);
                } catch (InvocationTargetException e) {
                    // The screen's own failure goes on as it would from a real result.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
