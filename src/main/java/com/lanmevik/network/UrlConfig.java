/*
 * Builds full server addresses by putting ServerUrl.baseUrl in front of fixed paths for web pages,
 * share links, API calls, uploads and map files. Each getter reads baseUrl when it is called, so
 * results follow the current value. A call made while baseUrl is still empty returns only the bare
 * path. Getters ending in "=" or "/" expect the caller to append a value.
 */
package com.lanmevik.network;

/**
 * 完整地址
 */
public class UrlConfig {

    /** The device id is appended by the callers. */
    public static String getLoginThrowUrl() {
        return ServerUrl.baseUrl + "h5/login?did=";
    }

    public static String getRegisterThrowUrl() {
        return ServerUrl.baseUrl + "h5/register";
    }

    public static String getRetrievePasswordThrowUrl() {
        return ServerUrl.baseUrl + "h5/retrieve";
    }

    public static String getAboutUrl() {
        return ServerUrl.baseUrl + "h5/about";
    }

    public static String getHelpUrl() {
        return ServerUrl.baseUrl + "h5/help";
    }

    public static String getBalanceHelpUrl() {
        return ServerUrl.baseUrl + "h5/help/balance";
    }

    public static String getCouponHelpUrl() {
        return ServerUrl.baseUrl + "h5/help/coupon";
    }

    public static String getMessageDetailUrl() {
        return ServerUrl.baseUrl + "h5/message";
    }

    public static String getActivityDetailUrl() {
        return ServerUrl.baseUrl + "h5/activity";
    }

    /**
     * Points at a static image file rather than a page or API endpoint.
     */
    public static String getLogoUrl() {
        return ServerUrl.baseUrl + "static/logo.png";
    }

    public static String getQqShareUrl() {
        // Each share-link getter ends in "?id=", so the caller appends the id value directly with
        // no extra separator.
        return ServerUrl.baseUrl + "share/qq?id=";
    }

    public static String getQqZoneShareUrl() {
        return ServerUrl.baseUrl + "share/qzone?id=";
    }

    public static String getWeixinShareUrl() {
        return ServerUrl.baseUrl + "share/weixin?id=";
    }

    public static String getFriendShareUrl() {
        return ServerUrl.baseUrl + "share/friend?id=";
    }

    public static String getWeiboShareUrl() {
        return ServerUrl.baseUrl + "share/weibo?id=";
    }

    public static String getMailShareUrl() {
        return ServerUrl.baseUrl + "share/mail?id=";
    }

    public static String getShareIdUrl() {
        return ServerUrl.baseUrl + "api/share/id";
    }

    public static String getRechargeNumUrl() {
        return ServerUrl.baseUrl + "api/coin/rechargeNum";
    }

    /**
     * GWUploadFile.upload posts its multipart form to this address.
     */
    public static String getUploadUrl() {
        return ServerUrl.baseUrl + "upload";
    }

    public static String getVersionUrl() {
        return ServerUrl.baseUrl + "api/version";
    }

    /** Indoor maps: the map id and ".ebo" are appended by the callers. */
    public static String getEboFileUrl() {
        return ServerUrl.baseUrl + "file/";
    }
}
