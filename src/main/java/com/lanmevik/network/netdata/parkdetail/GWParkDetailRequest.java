/*
 * A request carrying a single primitive int, notesId, which reads 0 if the setter is never called.
 */
package com.lanmevik.network.netdata.parkdetail;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWParkDetailRequest extends GWBaseRequestModel {

    private int notesId;

    public int getNotesId() {
        return notesId;
    }

    public void setNotesId(int notesId) {
        this.notesId = notesId;
    }
}
