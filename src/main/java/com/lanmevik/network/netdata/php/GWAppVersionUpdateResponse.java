/*
 * Response model for the version check, holding a data download link and a content version, plus
 * an app download link, app version, description and force-update value, all as strings. Each
 * field starts as "", so each getter returns an empty string rather than null until its setter
 * runs. The getters and setters only store and return values, with no checks or conversion.
 */
package com.lanmevik.network.netdata.php;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWAppVersionUpdateResponse extends GWBaseResponseModel {

    /**
     * 数据更新链接
     */
    private String imgDownloadUrl = "";

    public String getImgDownloadUrl() {
        return imgDownloadUrl;
    }

    public void setImgDownloadUrl(String imgDownloadUrl) {
        this.imgDownloadUrl = imgDownloadUrl;
    }

    /**
     * 内容版本号
     */
    private String img_version = "";

    public String getImg_version() {
        return img_version;
    }

    public void setImg_version(String img_version) {
        this.img_version = img_version;
    }

    /**
     * 更新的APP下载地址
     */
    private String appDownloadUrl = "";
    /**
     * 上面的apk版本号
     */
    private String app_version = "";
    /**
     * 更新的描述
     */
    private String description = "";

    /**
     * Kept as a String, not a boolean, so callers must interpret its text; nothing here converts
     * it.
     */
    private String force_update = "";

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDescription() {
        return description;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

}
