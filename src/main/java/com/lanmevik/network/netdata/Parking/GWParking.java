/*
 * A data holder for one parking record, returned as the element type of GWParkingresponse's list.
 * It has no logic of its own: each getter returns the field as the last setter stored it. The
 * String fields start as null rather than "", and the double fields start at 0.0.
 */
package com.lanmevik.network.netdata.Parking;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWParking extends GWBaseResponseModel {

    private String address;
    /**
     * conMon and payMon are primitive doubles, so a missing value reads as 0.0 and cannot be told
     * apart from a real zero.
     */
    private double conMon;
    private String endtime;
    /**
     * id and payType are boxed Integers that start as null, so a caller that unboxes them before
     * any setter runs gets a NullPointerException.
     */
    private Integer id;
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

    public Integer getId() {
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

    public void setId(Integer id) {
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
