/*
 * Handles one download started by DownloadManager, keyed by a lowercase type. Downloads other than
 * zip show a progress dialog tagged "TXT" from start until success or failure. An "ebo" file is
 * opened and handed, as an InputStream, to the response's bus event. A "zip" file is extracted
 * into the ebo folder, and the current AppConfig.imgVersion is then stored as "img_version". Other
 * types only clear the progress.
 */
package com.lanmevik.utils.download;

import com.lanmevik.busEvent.BusEventManager;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.response.EventResult;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.FileHelper;
import com.lanmevik.utils.PrefsStore;
import com.lanmevik.utils.ProgressManager;
import com.lanmevik.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;

public class DownloadCallback extends RequestCallBack<File> {
	private EventResult response = null;
	private String type = "";

	public DownloadCallback(EventResult response, String type) {
		this.response = response;
		this.type = type;
	}

	/**
	 * Posts nothing when there is no response or no event; otherwise it attaches the payload and
	 * the response tag before posting.
	 */
	private void postEvent(Object target) {
		if (this.response == null) {
			return;
		}
		GWBaseEvent event = this.response.event;
		if (event == null) {
			return;
		}
		event.setTarget(target);
		event.setPackageMark(this.response.tag);
		BusEventManager.post(event);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ProgressManager.cancel("TXT");
		ToastUtils.showToast(R.string.marked_words62);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
		if (!this.type.equals("zip"))
			ProgressManager.showWithTimeout("TXT", 0, R.string.marked_words57);
	}

	@Override
	public void onSuccess(ResponseInfo<File> result) {
		ProgressManager.cancel("TXT");

		File file = result.result;
		if ((file != null) && (file.exists()))
			try {
				if (this.type.equals("ebo")) {
					FileInputStream is = new FileInputStream(file);
					postEvent(is);
				} else if (this.type.equals("zip")) {
					AppUtils.unzip(file,
							FileHelper.getFile("/EsayParking/", "/ebo/")
									.getAbsolutePath());
					PrefsStore.putString("img_version", AppConfig.imgVersion);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
}
