package com.lanmevik.network.netdata.login;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 获取验证码: type 2 retrieves the password, type 3 changes the phone number.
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
