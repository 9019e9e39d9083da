/*
 * Adds no fields to GWBaseRequestModel, so only the request type differs.
 */
package com.lanmevik.network.netdata.notice;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWNoticeRequest extends GWBaseRequestModel {

}
