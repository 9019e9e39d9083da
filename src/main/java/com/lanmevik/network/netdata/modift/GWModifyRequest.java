/*
 * A request bean of private String fields that start null. Its accessors pass references straight
 * through, with no validation or trimming.
 */
package com.lanmevik.network.netdata.modift;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWModifyRequest extends GWBaseRequestModel {


    /**
     * phone and varCode are set independently, and nothing here ties a code to a phone or checks
     * either one.
     */
    private String phone;
    private String varCode;
    /**
     * Old and new values sit in separate fields, oldPhone beside phone and oldPwd beside pwd. The
     * bean never compares them, so any consistency rule between them must be kept by whoever fills
     * it.
     */
    private String oldPhone;
    private String pwd;
    private String oldPwd;
    /**
     * nickName, sex and photo are plain strings, and sex is not limited to any set of values here.
     */
    private String nickName;
    private String sex;
    private String photo;
    private String yphoto;

    public String getNickName() {
        return nickName;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSex() {
        return sex;
    }

    public String getVarCode() {
        return varCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setVarCode(String varCode) {
        this.varCode = varCode;
    }
}
