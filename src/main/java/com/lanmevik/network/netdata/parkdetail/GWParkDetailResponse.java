/*
 * A response wrapping one GWParkDetail in notesEntity, which stays null until set, so
 * getNotesEntity can return null.
 */
package com.lanmevik.network.netdata.parkdetail;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWParkDetailResponse extends GWBaseResponseModel {

    private GWParkDetail notesEntity;

    public GWParkDetail getNotesEntity() {
        return notesEntity;
    }

    public void setNotesEntity(GWParkDetail notesEntity) {
        this.notesEntity = notesEntity;
    }
}
