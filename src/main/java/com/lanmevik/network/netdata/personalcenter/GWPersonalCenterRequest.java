/*
 * Request body for submitting user feedback, carrying only the feedback text.
 */
package com.lanmevik.network.netdata.personalcenter;

import com.lanmevik.network.request.GWBaseRequestModel;

/**
 * 意见反馈
 */
public class GWPersonalCenterRequest extends GWBaseRequestModel {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
