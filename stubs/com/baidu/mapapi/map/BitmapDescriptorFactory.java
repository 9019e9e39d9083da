// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 创建覆盖物图片。
 */
public final class BitmapDescriptorFactory {

	/**
	 * 按视图自身的大小测量、布局，再把它画到一张位图上。
	 */
	public static BitmapDescriptor fromView(View view) {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		view.layout(0, 0, width, height);

		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new BitmapDescriptor(bitmap);
	}
}
