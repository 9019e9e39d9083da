/*
 * Request body for retrieving a password. It carries the phone number, the new password and the
 * verification code sent for that phone.
 */
package com.lanmevik.network.netdata.login;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 找回密码
 */
public class GWRetrievePasswordRequest extends GWBaseRequestModel {

    private String phone;
    private String pwd;
    private String varCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVarCode(String varCode) {
        this.varCode = varCode;
    }
}
