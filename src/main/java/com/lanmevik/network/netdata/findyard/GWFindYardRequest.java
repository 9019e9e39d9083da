/*
 * A find-yard request made of three latitude/longitude pairs: center, top and down. Each
 * coordinate is stored and returned exactly as given.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWFindYardRequest extends GWBaseRequestModel {
    /**
     * All six coordinates are primitive doubles that default to 0.0, so a pair left unset reads as
     * 0,0 and cannot be told apart from a real zero.
     */
    private double center_lat;
    private double center_lon;

    /**
     * The class keeps no rule linking the top and down pairs to the center pair, so a caller must
     * set all three consistently.
     */
    private double top_lat;
    private double top_lon;

    private double down_lat;
    private double down_lon;

    public double getCenter_lat() {
        return center_lat;
    }

    public double getCenter_lon() {
        return center_lon;
    }

    public double getDown_lat() {
        return down_lat;
    }

    public double getDown_lon() {
        return down_lon;
    }

    public double getTop_lat() {
        return top_lat;
    }

    public double getTop_lon() {
        return top_lon;
    }

    public void setCenter_lat(double center_lat) {
        this.center_lat = center_lat;
    }

    public void setCenter_lon(double center_lon) {
        this.center_lon = center_lon;
    }

    public void setDown_lat(double down_lat) {
        this.down_lat = down_lat;
    }

    public void setDown_lon(double down_lon) {
        this.down_lon = down_lon;
    }

    public void setTop_lat(double top_lat) {
        this.top_lat = top_lat;
    }

    public void setTop_lon(double top_lon) {
        this.top_lon = top_lon;
    }
}
