/*
 * A bean implementing IJTBaseJsonInfoVO with seven private fields and direct accessors. Its fields
 * are a subset of those in GWPayOrderResponse, but nothing here converts between the two classes.
 */
package com.lanmevik.network.netdata.pay;

import com.lanmevik.vo.IJTBaseJsonInfoVO;

public class GWPayOrder implements IJTBaseJsonInfoVO {

    /**
     * The strings all start null, unlike the same fields in GWPayOrderResponse, which start as
     * empty strings.
     */
    private String carLp;
    private String name;
    private String orderNo;
    /**
     * parkId is a nullable Integer, so unboxing it into an int throws NullPointerException when it
     * is unset. payMon is a double and reads 0.0.
     */
    private Integer parkId;
    private String parkTime;
    private double payMon;
    private String statime;

    public String getCarLp() {
        return carLp;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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
