/*
 * Response type for the personal-center call, with no fields beyond GWBaseResponseModel.
 */
package com.lanmevik.network.netdata.personalcenter;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWPersonalCenterResponse extends GWBaseResponseModel{
	
}
