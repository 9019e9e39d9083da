/*
 * Request body asking for a verification code, carrying the phone number and a numeric type whose
 * values the callers choose.
 */
package com.lanmevik.network.netdata.login;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 获取验证码
 */
public class GWCaptchasRequest extends GWBaseRequestModel {

    private String phone;
    private int type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }
}
