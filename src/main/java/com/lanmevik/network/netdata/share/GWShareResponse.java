/*
 * Response for a share call carrying one int id, which starts at 1 rather than 0 until set.
 */
package com.lanmevik.network.netdata.share;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWShareResponse extends GWBaseResponseModel {
	
	int share_id = 1;

	public int getShare_id() {
		return share_id;
	}

	public void setShare_id(int share_id) {
		this.share_id = share_id;
	}

}
