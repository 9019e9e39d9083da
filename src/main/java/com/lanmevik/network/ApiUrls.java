/*
 * Relative API paths. NetworkManager.send prefixes any API name not starting with "http" with
 * ServerUrl.baseUrl, so loginUrl becomes baseUrl + "api/user/login".
 */
package com.lanmevik.network;

/**
 * 接口名称
 */
public class ApiUrls {

    /**
     * User account calls: login, automatic login, registration, verification code, password
     * recovery, profile update and feedback.
     */
    public static final String loginUrl = "api/user/login";
    public static final String autoLoginUrl = "api/user/autoLogin";
    public static final String registerUrl = "api/user/register";
    public static final String sendCodeUrl = "api/user/sendCode";
    public static final String searchPwdUrl = "api/user/searchPwd";
    public static final String updatePersonUrl = "api/user/updatePerson";
    public static final String addFeedbackUrl = "api/user/addFeedback";
    /**
     * Message total, list, details and deletion.
     */
    public static final String messageTotalUrl = "api/message/total";
    public static final String userMessageUrl = "api/message/list";
    public static final String messageInfosUrl = "api/message/info";
    public static final String deleteMessageUrl = "api/message/delete";
    /**
     * Coupon list and coin details.
     */
    public static final String myCouponUrl = "api/coupon/list";
    public static final String coinDetailUrl = "api/coin/detail";
    /**
     * Parking calls: nearby parks, list, details, notes, order information and payment success.
     */
    public static final String adjacentParkUrl = "api/park/adjacent";
    public static final String parksListUrl = "api/park/list";
    public static final String parkInfosUrl = "api/park/info";
    public static final String parkNotesUrl = "api/park/notes";
    public static final String parkNotesInfoUrl = "api/park/noteInfo";
    public static final String parkOrderInfoUrl = "api/park/orderInfo";
    public static final String parkPaySuccessUrl = "api/park/paySuccess";
}
