/*
 * Wraps a list of GWNotice entries in entities, which starts null, so callers must check for null
 * before iterating.
 */
package com.lanmevik.network.netdata.notice;

import com.lanmevik.network.response.GWBaseResponseModel;

import java.util.List;

public class GWNoticeResponse extends GWBaseResponseModel {

    private List<GWNotice> entities = null;

    public List<GWNotice> getEntities() {
        return entities;
    }

    public void setEntities(List<GWNotice> entities) {
        this.entities = entities;
    }
}
