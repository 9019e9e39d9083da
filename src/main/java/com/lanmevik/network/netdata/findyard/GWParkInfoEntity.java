/*
 * The details of one car park, carried by GWYardDetailsResponse.infoEntity. Every String field
 * starts as "" and both counts start at 0, so a fresh instance never returns null. Each value is
 * stored exactly as given.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.response.GWBaseResponseModel;

/**
 * 停车场详情
 *
 */

public class GWParkInfoEntity extends GWBaseResponseModel {
    private String name = "";
    private String image = "";
    private String priceDesc = "";
    private String address = "";
    /**
     * carCounts and carEmpty are set independently; the class keeps no relation between them, so
     * carEmpty is not limited by carCounts.
     */
    private int carCounts = 0;
    private int carEmpty = 0;
    /**
     * parkType is a String here, whereas GWCarPark describes its type through typeDesc.
     */
    private String parkType = "";

    public String getAddress() {
        return address;
    }

    public int getCarCounts() {
        return carCounts;
    }

    public int getCarEmpty() {
        return carEmpty;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getParkType() {
        return parkType;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCarCounts(int carCounts) {
        this.carCounts = carCounts;
    }

    public void setCarEmpty(int carEmpty) {
        this.carEmpty = carEmpty;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }
}
