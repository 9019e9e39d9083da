// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to WeChat, made by WXAPIFactory.
 */
public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean registerApp(String appId);

    /** Returns whether the request was sent. */
    boolean sendReq(BaseReq req);
}
