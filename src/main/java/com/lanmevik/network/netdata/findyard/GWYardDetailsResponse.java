/*
 * The car park details reply, wrapping one GWParkInfoEntity.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWYardDetailsResponse extends GWBaseResponseModel {
    /**
     * infoEntity stays null until it is set.
     */
    private GWParkInfoEntity infoEntity = null;

    public GWParkInfoEntity getInfoEntity() {
        return infoEntity;
    }

    public void setInfoEntity(GWParkInfoEntity infoEntity) {
        this.infoEntity = infoEntity;
    }
}
