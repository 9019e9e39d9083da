// Stand-in for the Alipay payment wrapper GWAlipay (com.alipay): billing stand-in, always unpaid.
package com.alipay;

import android.util.Log;

import com.lanmevik.vo.PayInfo;

/**
 * Alipay payment. A paid order is announced by the broadcast "refreshUIForBusiness", which the
 * paying screens listen for; this stand-in takes no money, so it logs the order and sends nothing,
 * and the screen stays unpaid.
 */
public class GWAlipay {

    private static final String TAG = "GWAlipay";

    private static final GWAlipay instance = new GWAlipay();

    public static GWAlipay a() {
        return instance;
    }

    /** Pays the order: here it stays unpaid. */
    public void a(PayInfo payInfo) {
        Log.i(TAG, "order " + payInfo.subject + " " + payInfo.totalFee + " not paid: no Alipay here");
    }
}
