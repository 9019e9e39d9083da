/*
 * One car park entry, used as the element type of both GWFindYardResponse.parkInfoList and
 * GWYardListResponse.itemList. It holds position, naming and occupancy values with plain getters
 * and setters. Its parkId has the same long type as GWYardDetailsRequest.parkId, so it can be
 * copied into that request unchanged.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWCarPark extends GWBaseResponseModel {

    /**
     * The String fields default to "", so their getters return non-null values until a setter
     * stores null.
     */
    private String adress = "";
    /**
     * lat and lon have no initializer and default to 0.0.
     */
    private double lat;
    private double lon;
    private String name = "";
    private long parkId = 0;
    private long distance = 0;
    /**
     * count and total start at -1 rather than 0, so a caller can tell a value that was never set
     * from a real zero.
     */
    private int count = -1;
    private int total = -1;
    private String typeDesc = "";

    public String getAdress() {
        return adress;
    }

    public int getCount() {
        return count;
    }

    public long getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public long getParkId() {
        return parkId;
    }

    public int getTotal() {
        return total;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParkId(long parkId) {
        this.parkId = parkId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }
}
