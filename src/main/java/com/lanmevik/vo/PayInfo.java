package com.lanmevik.vo;

/**
 * 支付订单信息: what the wallet and payment screens hand to the payment channels (read as
 * fields). type 1 is a recharge (the six-argument constructor), type 2 a parking payment.
 */
public class PayInfo {

    public String uid;
    public String phone;
    /** 商品名称 */
    public String subject;
    /** 金额 */
    public String amount;
    /** 实付金额 */
    public String totalFee;
    /** 描述 */
    public String body;
    public int type;

    public PayInfo(String uid, String phone, String subject, String amount, String totalFee, String body) {
        this(uid, phone, subject, amount, totalFee, body, 1);
    }

    public PayInfo(String uid, String phone, String subject, String amount, String totalFee, String body, int type) {
        this.uid = uid;
        this.phone = phone;
        this.subject = subject;
        this.amount = amount;
        this.totalFee = totalFee;
        this.body = body;
        this.type = type;
    }
}
