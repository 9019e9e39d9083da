/*
 * Request body for automatic login, carrying only the stored login token.
 */
package com.lanmevik.network.netdata.login;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 自动登录
 */
public class GWAutologinRequest extends GWBaseRequestModel {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
