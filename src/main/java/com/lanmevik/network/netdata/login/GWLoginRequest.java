/*
 * A request bean with phone, pwd and did strings. The fields are public, so they can be read or
 * written directly as well as through the accessors, and none of them is checked.
 */
package com.lanmevik.network.netdata.login;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWLoginRequest extends GWBaseRequestModel {

    public String phone;
    public String pwd;
    public String did;

    public String getDid() {
        return did;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
