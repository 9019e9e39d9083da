/*
 * One notice entry, used as the element type of the entities list in GWNoticeResponse. It extends
 * GWBaseResponseModel and keeps seven fields behind plain accessors.
 */
package com.lanmevik.network.netdata.notice;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWNotice extends GWBaseResponseModel {
    /**
     * Every field starts at 0 or the empty string rather than null, so a new instance reads as
     * zero or empty. A setter can still store null, after which unboxing getId, getReadStatus,
     * getMessImp or getMessType into an int throws NullPointerException.
     */
    private Integer id = 0;
    private String messTitle = "";
    private Integer readStatus = 0;
    private Integer messImp = 0;
    private String createTime = "";
    private String messContent = "";
    private Integer messType = 0;

    public String getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getMessContent() {
        return messContent;
    }

    public Integer getMessImp() {
        return messImp;
    }

    public String getMessTitle() {
        return messTitle;
    }

    public Integer getMessType() {
        return messType;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessContent(String messContent) {
        this.messContent = messContent;
    }

    public void setMessImp(Integer messImp) {
        this.messImp = messImp;
    }

    public void setMessTitle(String messTitle) {
        this.messTitle = messTitle;
    }

    public void setMessType(Integer messType) {
        this.messType = messType;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }
}
