// Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.modelmsg): a share message.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/**
 * A share message: the shared page, a title and a description.
 */
public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The thumbnail: nothing here shows it. */
    public void setThumbImage(Bitmap bitmap) {
    }
}
