/*
 * A response bean holding a token string and a GWUserEntity. Both fields are public and start
 * null, so either may be absent if it was never set.
 */
package com.lanmevik.network.netdata.login;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWLoginRespons extends GWBaseResponseModel {

    public String token;
    public GWUserEntity userEntity;

    public String getToken() {
        return token;
    }

    public GWUserEntity getUserEntity() {
        return userEntity;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserEntity(GWUserEntity userEntity) {
        this.userEntity = userEntity;
    }
}
