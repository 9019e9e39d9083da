/*
 * Feedback form that accepts up to 2000 characters and shows a live word count. The publish button
 * sends the trimmed text with login to the feedback endpoint. The reply returns as a
 * GWPersonalCenterEvent: status 0 shows a success toast and closes the screen, and any other
 * status leaves the screen open. A global layout listener caps the text box's height so it fits in
 * the visible window when that window shrinks, for example when the keyboard opens.
 */
package com.lanmevik.activities.personalcenter;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.lanmevik.base.GWEditText;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.personalcenter.GWPersonalCenterRequest;
import com.lanmevik.network.netdata.personalcenter.GWPersonalCenterResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.ToastUtils;
import com.squareup.otto.Subscribe;

public class GWPersonalCenterOpinionActivity extends GWBaseActivity
	implements BaseEventProvider {

	private GWEditText	contentEditText = null;
	/**
	 * Holds the last visible-frame height that was applied, not a keyboard height; 0 means none
	 * yet.
	 */
	private int keyboardHeight = 0;
	
	/**
	 * Example: screenHeight 1920, dimensions resolving to 96 and 100 px, and a visible frame 1000
	 * px high give a max height of 1920 - 96 - 1000 - 100 = 724.
	 */
	private void adjustMaxHeight() {
		Rect rect = new Rect();
		this.contentEditText.getWindowVisibleDisplayFrame(rect);
		int h = rect.height();
		// Acts only when the frame height changed and its bottom sits above the screen bottom.
		// Once the frame reaches the screen bottom again, nothing is reset and the last max height
		// stays.
		if ((keyboardHeight != h) && (rect.bottom < AppConfig.screenHeight)) {
			keyboardHeight = h;
			int maxHeight = (int)(AppConfig.screenHeight - this.getResources().getDimension(R.dimen.ratio_96px));
			maxHeight = (int)(maxHeight - h - this.getResources().getDimension(R.dimen.ratio_100px));
			this.contentEditText.setMaxHeight(maxHeight);
		}
	}
	
	private void submitOpinion() {
		// Trimmed, so input made only of whitespace counts as empty and shows the prompt toast
		// instead of sending.
		String content = this.contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast(R.string.marked_words39);
		} else {
			GWPersonalCenterRequest req = new GWPersonalCenterRequest();
			req.setContent(content);
			EventRequest eventRequest = EventRequest.create(this, false, GWPersonalCenterResponse.class, this.getBaseEvent());
			NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.addFeedbackUrl, req), eventRequest);
		}
	}
	
	@Override
	protected void setupTitle(String titleText, Boolean showBack,
			int resourceId, int rightId) {
		super.setupTitle(getString(R.string.feedback), true, R.layout.personal_center_opinion_activity, rightId);
		GWEditText editText = (GWEditText)this.findViewById(R.id.id_personal_center_opinion_activity_post_text);
		TextView	wordTextView = (TextView)this.findViewById(R.id.id_personal_center_opinion_activity_post_number_text);
		editText.setWordCountComponent(wordTextView);
		editText.setEditTextMaxLength(2000);
		this.contentEditText = editText;
		// Fires on every layout pass; the height check in adjustMaxHeight stops repeat passes from
		// reapplying the same value.
		editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				adjustMaxHeight();
			}
		});
		Button publishButton = (Button)this.findViewById(R.id.id_personal_center_opinion_activity_title_publish_button);
		publishButton.setOnClickListener(this);
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		return new GWPersonalCenterEvent();
	}

	@Override
	public GWBaseEvent getBaseEvent(String params) {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_personal_center_opinion_activity_title_publish_button:
			submitOpinion();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Subscribe
	public void returnDataHandle(GWPersonalCenterEvent event) {
		Object data = event.getTarget();
		if (data != null) {
			GWPersonalCenterResponse resp = (GWPersonalCenterResponse)data;
			// A null target or a nonzero status does nothing: no toast, and the screen stays so
			// the text can be sent again.
			if (resp.getStatus() == 0) {
				ToastUtils.showToast(R.string.send_suss);
				this.onReturnPressed();
			}
		}
	}
	
}
