/*
 * A paged car park list reply, carrying GWCarPark items together with the page position and the
 * page total.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.response.GWBaseResponseModel;

import java.util.List;

public class GWYardListResponse extends GWBaseResponseModel {
    /**
     * pageIdnex and pageTotal are boxed Integers but start at 1, whereas GWParkingresponse uses
     * primitive ints that start at 0.
     */
    private Integer pageIdnex = 1;
    private Integer pageTotal = 1;

    /**
     * itemList stays null until setItemList runs.
     */
    private List<GWCarPark> itemList = null;

    public List<GWCarPark> getItemList() {
        return itemList;
    }

    public Integer getPageIdnex() {
        return pageIdnex;
    }

    public Integer getPageTotal() {
        return pageTotal;
    }

    public void setItemList(List<GWCarPark> itemList) {
        this.itemList = itemList;
    }

    public void setPageIdnex(Integer pageIdnex) {
        this.pageIdnex = pageIdnex;
    }

    public void setPageTotal(Integer pageTotal) {
        this.pageTotal = pageTotal;
    }
}
