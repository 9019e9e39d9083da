/*
 * The find-yard reply, carrying a list of GWCarPark entries and a long value named unique.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.response.GWBaseResponseModel;

import java.util.List;

public class GWFindYardResponse extends GWBaseResponseModel {
    /**
     * unique defaults to 0.
     */
    private long unique = 0;
    /**
     * parkInfoList is null until it is set.
     */
    private List<GWCarPark> parkInfoList = null;

    public List<GWCarPark> getParkInfoList() {
        return parkInfoList;
    }

    public long getUnique() {
        return unique;
    }

    public void setParkInfoList(List<GWCarPark> parkInfoList) {
        this.parkInfoList = parkInfoList;
    }

    public void setUnique(long unique) {
        this.unique = unique;
    }
}
