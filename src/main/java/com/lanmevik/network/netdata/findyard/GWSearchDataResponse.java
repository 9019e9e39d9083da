/*
 * A search result holding numFound and a list of GWSearchRecordResponse documents, nested inside
 * GWSearchReturnDataResponse.
 */
package com.lanmevik.network.netdata.findyard;

import com.lanmevik.network.response.GWBaseResponseModel;

import java.util.List;

/**
 * 车位搜索数据返回
 *
 */

public class GWSearchDataResponse extends GWBaseResponseModel {
    /**
     * numFound is stored on its own rather than computed from docs, so it can differ from
     * docs.size().
     */
    private int numFound = 0;

    /**
     * docs stays null until setDocs runs.
     */
    private List<GWSearchRecordResponse> docs = null;

    public List<GWSearchRecordResponse> getDocs() {
        return docs;
    }

    public int getNumFound() {
        return numFound;
    }

    public void setDocs(List<GWSearchRecordResponse> docs) {
        this.docs = docs;
    }

    public void setNumFound(int numFound) {
        this.numFound = numFound;
    }
}
