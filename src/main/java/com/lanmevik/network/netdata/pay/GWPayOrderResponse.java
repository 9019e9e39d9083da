/*
 * A response bean describing an order and its amounts. Every field except couType gets a starting
 * value (an empty string, 0 or 0.0), so an unset field reads as empty or zero rather than null,
 * and the accessors copy values straight through.
 */
package com.lanmevik.network.netdata.pay;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWPayOrderResponse extends GWBaseResponseModel {

    private String statime = "";
    private String parkTime = "";
    /**
     * parkId and couId start at 0, but their setters accept null, which then replaces the default
     * and makes later unboxing throw.
     */
    private Integer parkId = 0;
    private String name = "";
    private double payMon = 0;
    private Integer couId = 0;
    /**
     * couType is the only field left without an initial value. It stays null until set, so
     * unboxing getCouType() into an int throws NullPointerException.
     */
    private Integer couType;
    /**
     * payMon, couCoin and paidCoin are independent doubles. Nothing here derives one from another,
     * so any relation between them, such as a difference, has to come from whoever fills the bean.
     */
    private double  couCoin = 0;
    private double paidCoin = 0;
    private String carLp = "";
    private String orderNo = "";

    public String getCarLp() {
        return carLp;
    }

    public double getCouCoin() {
        return couCoin;
    }

    public Integer getCouId() {
        return couId;
    }

    public Integer getCouType() {
        return couType;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getPaidCoin() {
        return paidCoin;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkTime() {
        return parkTime;
    }

    public double getPayMon() {
        return payMon;
    }

    public String getStatime() {
        return statime;
    }

    public void setCarLp(String carLp) {
        this.carLp = carLp;
    }

    public void setCouCoin(double couCoin) {
        this.couCoin = couCoin;
    }

    public void setCouId(Integer couId) {
        this.couId = couId;
    }

    public void setCouType(Integer couType) {
        this.couType = couType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaidCoin(double paidCoin) {
        this.paidCoin = paidCoin;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public void setPayMon(double payMon) {
        this.payMon = payMon;
    }

    public void setStatime(String statime) {
        this.statime = statime;
    }
}
