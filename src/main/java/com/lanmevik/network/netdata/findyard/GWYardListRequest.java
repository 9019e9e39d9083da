/*
 * A request for a page of car parks, made of two coordinate pairs (center and uid) and a page
 * index. Each value is stored and returned exactly as given.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWYardListRequest extends GWBaseRequestModel {
    /**
     * The four coordinates are primitive doubles, so an unset pair reads as 0.0, 0.0.
     */
    private double center_lat;
    private double center_lon;

    private double uid_lat;
    private double uid_lon;

    /**
     * pageIndex is a boxed Integer with no initializer, so it stays null until setPageIndex runs,
     * unlike the coordinates.
     */
    private Integer pageIndex;

    public double getCenter_lat() {
        return center_lat;
    }

    public double getCenter_lon() {
        return center_lon;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public double getUid_lat() {
        return uid_lat;
    }

    public double getUid_lon() {
        return uid_lon;
    }

    public void setCenter_lat(double center_lat) {
        this.center_lat = center_lat;
    }

    public void setCenter_lon(double center_lon) {
        this.center_lon = center_lon;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setUid_lat(double uid_lat) {
        this.uid_lat = uid_lat;
    }

    public void setUid_lon(double uid_lon) {
        this.uid_lon = uid_lon;
    }
}
