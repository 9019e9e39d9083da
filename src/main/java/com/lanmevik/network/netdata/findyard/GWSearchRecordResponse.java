/*
 * Holds one saved place search: uid, name, address and coordinates. PrefsStore keeps a list of
 * these as JSON in preferences.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.response.GWBaseResponseModel;

/**
 * 地点搜索记录
 */
public class GWSearchRecordResponse extends GWBaseResponseModel {

    /**
     * The place uid. Starts empty, not null, because records are matched with getId().equals.
     */
    private String id = "";
    /**
     * Name and address also start empty rather than null, so their getters return "" until they
     * are set.
     */
    private String name = "";
    private String address = "";
    /**
     * Coordinates default to 0 when they are not set.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }
}
