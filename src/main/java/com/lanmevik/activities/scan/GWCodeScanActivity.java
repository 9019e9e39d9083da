/*
 * Scans QR codes from the camera preview. The preview surface drives the camera: it is opened when
 * the surface is created and released when it is destroyed. A one-shot preview callback hands over
 * a single frame, which ZXing decodes. If nothing is found, the callback is armed again for the
 * next frame. A decoded text is returned to the caller in a bundle and the screen closes. The
 * preview size is stored when the camera opens, so decodeFrame knows the frame dimensions.
 */
package com.lanmevik.activities.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.windows.ActivityNavigator;

/**
 * 扫一扫(二维码)
 */
public class GWCodeScanActivity extends GWBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera = null;
	private int previewWidth = 0;
	private int previewHeight = 0;
	/**
	 * One reader is reused for every frame.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void setupTitle(String title, Boolean showBack, int layoutId, int titleId) {
		// The caller's arguments are ignored in favour of this screen's title and layout.
		super.setupTitle(getString(R.string.code_scan_activity_title), true, R.layout.code_scan_activity, R.layout.title_layout);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.id_code_scan_activity_surfaceview);
		// The camera follows the preview surface: opened when it is created, released when it goes.
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	/**
	 * 打开相机并开始预览
	 */
	private void openCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			// 没有相机、相机被占用或预览界面不可用
			Logger.logException("open camera", e);
			ToastUtils.showToast(R.string.code_scan_activity_camera_error);
			// Releases the camera if Camera.open succeeded but attaching the surface failed.
			closeCamera();
			return;
		}
		// The rotation below affects only the display, not the frame bytes. Frames are therefore
		// decoded with these sensor dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// 竖屏显示预览
		camera.setDisplayOrientation(90);
		// One-shot means one frame per arming. This keeps decoding to one frame at a time, and
		// onPreviewFrame re-arms it after a miss.
		camera.setOneShotPreviewCallback(this);
		camera.startPreview();
	}

	/**
	 * 释放相机
	 */
	private void closeCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		String text = decodeFrame(data, previewWidth, previewHeight);
		if (text == null) {
			// 未识别，等下一帧
			camera.setOneShotPreviewCallback(this);
			return;
		}
		Bundle bundle = new Bundle();
		// "type" is copied through from the launch parameters. The text goes under two keys, so
		// callers reading either key get it.
		bundle.putInt("type", getParamsData().getInt("type"));
		bundle.putString("scan_results", text);
		bundle.putString("card_number", text);
		ActivityNavigator.setResultAndFinish(bundle);
	}

	/**
	 * 识别一帧预览图像(NV21)
	 * @return 二维码内容，未识别到时为null
	 */
	protected String decodeFrame(byte[] data, int width, int height) {
		// The luminance (Y) plane is the first width*height bytes of an NV21 frame.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		// Example: for a 640 x 480 preview, the source covers the whole frame from (0, 0) at 640 x
		// 480.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			return reader.decode(bitmap).getText();
		} catch (NotFoundException e) {
			// No code found in this frame; null tells onPreviewFrame to wait for the next frame.
			return null;
		}
	}
}
