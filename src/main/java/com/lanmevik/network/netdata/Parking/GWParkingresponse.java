/*
 * A paged list of GWParking records, with the page index and page total stored next to the list.
 */
package com.lanmevik.network.netdata.Parking;

import com.lanmevik.network.response.GWBaseResponseModel;

import java.util.List;

public class GWParkingresponse extends GWBaseResponseModel {
    /**
     * The list stays null until setNotesEntities is called, so callers must check for null before
     * iterating.
     */
    private List<GWParking> notesEntities = null;

    public List<GWParking> getNotesEntities() {
        return notesEntities;
    }

    /**
     * pageIndex and pageTotal are primitive ints that default to 0.
     */
    private int pageIndex;

    private int pageTotal;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setNotesEntities(List<GWParking> notesEntities) {
        this.notesEntities = notesEntities;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
