/*
 * Empty Serializable base type that ApiRequest accepts for any request model.
 */
package com.lanmevik.network.request;

import java.io.Serializable;

public class GWBaseRequestModel implements Serializable {
}
