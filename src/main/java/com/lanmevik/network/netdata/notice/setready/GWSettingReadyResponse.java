/*
 * Adds no fields to GWBaseResponseModel and gives only a distinct response type.
 */
package com.lanmevik.network.netdata.notice.setready;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWSettingReadyResponse extends GWBaseResponseModel {

}
