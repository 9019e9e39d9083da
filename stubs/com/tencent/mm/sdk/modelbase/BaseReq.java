// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): what IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat, named by its transaction id.
 */
public abstract class BaseReq {

    public String transaction;
}
