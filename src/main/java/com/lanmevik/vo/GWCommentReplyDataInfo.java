package com.lanmevik.vo;

/**
 * A marker interface only. Every field starts as an empty string, so getters return null only if a
 * setter was given null.
 */
public class GWCommentReplyDataInfo implements IJTBaseJsonInfoVO {

    //上级评论的内容
    private String cont = "";
    //上级评论的昵称
    private String nickN = "";
    //上级评论的发布日期
    private String cT = "";

    /**
     * @return cont 上级评论的内容
     */
    public String getCont() {
        return cont;
    }

    /**
     * @return nickN 上级评论的昵称
     */
    public String getNickN() {
        return nickN;
    }

    /**
     * @return cT 上级评论的发布日期
     */
    public String getcT() {
        return cT;
    }

    /**
     * @param cont 上级评论的内容
     */
    public void setCont(String cont) {
        this.cont = cont;
    }

    /**
     * @param nickN 上级评论的昵称
     */
    public void setNickN(String nickN) {
        this.nickN = nickN;
    }

    /**
     * @param cT 上级评论的发布日期
     */
    public void setcT(String cT) {
        this.cT = cT;
    }

}
