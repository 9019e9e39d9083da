// Stand-in for the old WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.modelmsg): a shared web page.
package com.tencent.mm.sdk.modelmsg;

/**
 * The web page a share message points to.
 */
public class WXWebpageObject {

    public String webpageUrl;
}
