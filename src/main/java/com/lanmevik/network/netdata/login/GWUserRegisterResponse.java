/*
 * Adds no fields to GWBaseResponseModel and gives only a distinct response type.
 */
package com.lanmevik.network.netdata.login;

import com.lanmevik.network.response.GWBaseResponseModel;

public class GWUserRegisterResponse extends GWBaseResponseModel {

}
