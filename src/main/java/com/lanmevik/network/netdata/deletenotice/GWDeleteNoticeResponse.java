/*
 * A reply to a notice deletion that declares no fields of its own.
 */
package com.lanmevik.network.netdata.deletenotice;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWDeleteNoticeResponse extends GWBaseResponseModel {
}
