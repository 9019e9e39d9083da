/*
 * Request model for the payment call in this package: five string fields and an int type. The
 * strings start as "" and type starts at 1, so every key is present when Gson serializes the model
 * in ApiRequest.buildBody, even if a setter was never called.
 */
package com.lanmevik.network.netdata.uppay;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWUPPayRequest extends GWBaseRequestModel {

    /**
     * uid,mess,type,money,goodName,md5
     */

    private String uid = "";
    private String mess = "";
    private String goodName = "";
    /**
     * The amount is held as text, so its format is whatever string the caller sets; no number
     * conversion happens here.
     */
    private String money = "";
    private String md5 = "";

    private int type = 1;

    public String getGoodName() {
        return goodName;
    }

    public String getMd5() {
        return md5;
    }

    public String getMess() {
        return mess;
    }

    public String getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
