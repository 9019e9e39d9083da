/*
 * A bean for one record that implements IJTBaseJsonInfoVO and is returned inside
 * GWParkDetailResponse as notesEntity. Unlike the response classes, it does not extend
 * GWBaseResponseModel.
 */
package com.lanmevik.network.netdata.parkdetail;

import com.lanmevik.vo.IJTBaseJsonInfoVO;

public class GWParkDetail implements IJTBaseJsonInfoVO {

    /**
     * Times are kept as raw strings (statime, endtime, parkTime), and nothing here parses them or
     * checks that endtime comes after statime.
     */
    private String address;
    private double conMon;
    private String endtime;
    /**
     * id is a primitive int that reads 0 when unset, while payType is the only Integer and may be
     * null. conMon and payMon are doubles that default to 0.0.
     */
    private int id;
    private String name;
    private String parkTime;
    private double payMon;
    private Integer payType;
    private String statime;

    public String getAddress() {
        return address;
    }

    public double getConMon() {
        return conMon;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParkTime() {
        return parkTime;
    }

    public double getPayMon() {
        return payMon;
    }

    public Integer getPayType() {
        return payType;
    }

    public String getStatime() {
        return statime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConMon(double conMon) {
        this.conMon = conMon;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public void setPayMon(double payMon) {
        this.payMon = payMon;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setStatime(String statime) {
        this.statime = statime;
    }
}
