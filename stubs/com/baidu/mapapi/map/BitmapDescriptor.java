// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: the image of a marker.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * 覆盖物的图片，由 BitmapDescriptorFactory 创建。
 */
public final class BitmapDescriptor {

	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
