/*
 * Request model for an app version check, holding a content version, a phone type and a channel.
 * Every field starts non-null ("" or 0), so unless a setter stores null, Gson in
 * ApiRequest.buildBody writes all three keys, named exactly as the fields, underscores included.
 */
package com.lanmevik.network.netdata.php;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWAppVersionUpdateRequest extends GWBaseRequestModel {
    /**
     * 内容版本号
     */
    private String img_version = "";

    private Integer phone_type = 0;

    public GWAppVersionUpdateRequest() {

    }

    private String channel = "";

    public String getChannel() {
        return channel;
    }

    public String getImg_version() {
        return img_version;
    }

    public Integer getPhone_type() {
        return phone_type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setImg_version(String img_version) {
        this.img_version = img_version;
    }

    public void setPhone_type(Integer phone_type) {
        this.phone_type = phone_type;
    }

}
