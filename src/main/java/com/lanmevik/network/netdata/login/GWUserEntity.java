/*
 * Holds the user's profile: id, phone, nickname, sex, two photo fields and account balance. It
 * implements Serializable, so it can go through Java serialization as a whole. Text fields start
 * as empty strings, not null.
 */
package com.lanmevik.network.netdata.login;

import java.io.Serializable;

/**
 * 用户信息
 */
public class GWUserEntity implements Serializable {

    /**
     * 0 until it is filled.
     */
    private int id;
    private String phone = "";
    private String nickName = "";
    /**
     * "女" shows female; any other value, "" included, shows male.
     */
    private String sex = "";
    private String photo = "";
    private String yphoto = "";
    /**
     * 账户余额
     */
    private double coin;

    public double getCoin() {
        return coin;
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public String getYphoto() {
        return yphoto;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    /**
     * yphoto and coin are the only fields with setters; the other fields have getters only.
     */
    public void setYphoto(String yphoto) {
        this.yphoto = yphoto;
    }
}
