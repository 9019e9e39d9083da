/*
 * Holds the product name and the amount paid for a payment order.
 */
package com.lanmevik.vo;

/**
 * 支付订单信息
 */
public class PayInfo {

    /** 商品名称 */
    public String subject;
    /** 实付金额 */
    public String totalFee;

    public PayInfo(String uid, String phone, String subject, String amount, String totalFee, String body) {
        this.subject = subject;
        this.totalFee = totalFee;
    }

    public PayInfo(String uid, String phone, String subject, String amount, String totalFee, String body, int type) {
        // Delegates to the six-argument constructor, so both constructors set the same fields.
        this(uid, phone, subject, amount, totalFee, body);
    }
}
