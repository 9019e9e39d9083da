/*
 * A request for coupons that declares no fields, so everything it carries comes from
 * GWBaseRequestModel.
 */
package com.lanmevik.network.netdata.coupon;

import com.lanmevik.network.request.GWBaseRequestModel;

public class GWConPonRequest extends GWBaseRequestModel {
}
