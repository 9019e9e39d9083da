// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): share requests are
// accepted and logged; pay requests are never made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Makes the WeChat link. WeChat is there, and supports the API, when the context's package manager
 * has its package; a share request is logged and counted as sent, a pay request is logged and
 * refused (no payment is made).
 */
public class WXAPIFactory {

    private static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LoggingWXAPI(context);
    }

    private static class LoggingWXAPI implements IWXAPI {

        private final Context context;

        LoggingWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean registerApp(String appId) {
            Log.i(TAG, "registerApp " + appId);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                Log.i(TAG, "share " + share.transaction + " to "
                        + (share.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session") + ": "
                        + share.message.title + " / " + share.message.description + " / "
                        + share.message.mediaObject.webpageUrl);
                return true;
            }
            if (req instanceof PayReq) {
                Log.i(TAG, "pay " + ((PayReq) req).prepayId + " not made: no WeChat Pay here");
            }
            return false;
        }
    }
}
