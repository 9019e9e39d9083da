/*
 * GWBaseEvent subtype that adds one value, a GWUploadFile.UploadUseType, through a plain getter
 * and setter.
 */
package com.lanmevik.activities.personaldata.event;

import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.network.upload.GWUploadFile;

public class GWUploadFileEvent extends GWBaseEvent {
	
	/**
	 * Stays null until setUploadUseType is called.
	 */
	private GWUploadFile.UploadUseType uploadUseType;

	
	/**
	 * @return the uploadUseType
	 */
	public GWUploadFile.UploadUseType getUploadUseType() {
		return uploadUseType;
	}

	
	/**
	 * @param uploadUseType the uploadUseType to set
	 */
	public void setUploadUseType(GWUploadFile.UploadUseType uploadUseType) {
		this.uploadUseType = uploadUseType;
	}
	
}
