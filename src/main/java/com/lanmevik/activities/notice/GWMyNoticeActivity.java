/*
 * Lists the user's notices in a swipeable list. A left swipe deletes one notice, the clear text
 * deletes them all, and a tap opens a screen chosen by the notice type and reports the notice as
 * read. Every server call goes through NetworkManager with an EventRequest whose event type
 * getBaseEvent(url) picks. The reply arrives on whichever @Subscribe handler takes that event
 * type. Request and reply share state through fields: selectedNotice and deleteAllFlag tell
 * onDeleteResult what to remove, and settingStatus keeps the status from the last read-status
 * reply. onCreate creates the notices list and starts the load.
 */
package com.lanmevik.activities.notice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmevik.activities.notice.adapter.NoticeListAdapter;
import com.lanmevik.activities.notice.event.GWDeleteNoticeEvent;
import com.lanmevik.activities.notice.event.GWNoticeEvnent;
import com.lanmevik.activities.notice.event.GWSettingReadyEvent;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.network.netdata.deletenotice.GWDeleteNoticeRequest;
import com.lanmevik.network.netdata.deletenotice.GWDeleteNoticeResponse;
import com.lanmevik.network.netdata.notice.GWNotice;
import com.lanmevik.network.netdata.notice.GWNoticeResponse;
import com.lanmevik.network.netdata.notice.setready.GWSettingReadyResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GWMyNoticeActivity extends GWBaseActivity implements
		View.OnClickListener, BaseEventProvider {
	private TextView nullText;
	private SwipeMenuListView noticeListView;
	private TextView clearText;
	/**
	 * Created in onCreate and filled by returnDataHandle. The click handlers index into it by
	 * position, so it has to stay the same list the adapter shows.
	 */
	private List<GWNotice> notices = null;
	private NoticeListAdapter noticeAdapter = null;
	/**
	 * Written by both the swipe-delete handler and the item click handler. A tap between a delete
	 * request and its reply changes which notice onDeleteResult removes.
	 */
	private GWNotice selectedNotice;
	private int deleteStatus;
	/**
	 * Starts at 0 and is written only by returnSettingDataHandle; the item click handler reads it.
	 */
	private int settingStatus;
	/**
	 * 1 means a single notice is being deleted. The clear-all click sets it to 0, the delete
	 * menu item back to 1, and onDeleteResult reads it to choose between clearing the list and
	 * removing one item.
	 */
	private int deleteAllFlag = 1;  // 删除单个提醒. 
	/**
	 * Sent as the "isClick" extra when a coupon notice opens the coupon screen.
	 */
	private int couponClickFlag = 1001;

	/**
	 * 删除消息。
	 * 
	 * @param messId  消息ID。
	 */
	private void deleteNotice(int messId) {
		// The reply comes back as a GWDeleteNoticeEvent, because getBaseEvent maps
		// deleteMessageUrl to that type. Clear-all calls this with id 0.
		GWDeleteNoticeRequest dRequest = new GWDeleteNoticeRequest();
		dRequest.setMessId(messId);
		EventRequest eRequest = EventRequest.create(this, false,
				GWDeleteNoticeResponse.class,
				getBaseEvent(ApiUrls.deleteMessageUrl));
		NetworkManager.getInstance().send(
				ApiRequest.createWithLogin(ApiUrls.deleteMessageUrl, dRequest),
				eRequest);
	}
	
	
    /**
     * 处理删除消息接口的返回结果。
     * 
     * @param status     删除接口返回状态。
     * @param deleteAll  删除类型。
     */
	private void onDeleteResult(int status, int deleteAll) {
		// 如果删除的是全部消息。
		if (deleteAll == 0) {
			// Status 0 is treated as success, and the local list is emptied only then. On failure
			// the rows stay as they were.
			if (status == 0) {
				ToastUtils.showToast(R.string.delete_suss);
				notices.clear();
				noticeAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.showToast(R.string.delete_shibai);
			}
		}
		// 删除单条消息。
		else {
			if (status == 0) {
				ToastUtils.showToast(R.string.delete_suss);
				// Removes the object picked when the swipe happened, not whatever row now sits at
				// that position.
				notices.remove(selectedNotice);
				noticeAdapter.notifyDataSetChanged();

			} else {
				ToastUtils.showToast(R.string.delete_shibai);
			}
		}
	}

	/**
	 * 创建删除条目。
	 */
	private void buildDeleteItem(SwipeMenu menu) {
		SwipeMenuItem deleteMenuItem = new SwipeMenuItem(
				getApplicationContext());
		// Builds a red item with a white "删除" title, 200 wide and with title size 20, as the only
		// entry in the menu.
		deleteMenuItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
		deleteMenuItem.setWidth(200);
		deleteMenuItem.setTitle("删除");
		deleteMenuItem.setTitleSize(20);
		deleteMenuItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteMenuItem);
	}

	/**
	 * 设置消息已读接口调用。
	 */
	private void setNoticeReady(int messId) {
		// The delete request type is reused as the body here, only to carry messId to
		// messageInfosUrl. The reply comes back as a GWSettingReadyEvent.
		GWDeleteNoticeRequest dRequest = new GWDeleteNoticeRequest();
		dRequest.setMessId(messId);
		EventRequest eRequest = EventRequest.create(this, false,
				GWSettingReadyResponse.class,
				getBaseEvent(ApiUrls.messageInfosUrl));
		NetworkManager.getInstance().send(
				ApiRequest.createWithLogin(ApiUrls.messageInfosUrl, dRequest),
				eRequest);
	}

	/**
	 * 拉取消息列表接口调用。
	 */
	private void loadNotices() {
		// 发起拉取消息列表的请求。
		EventRequest nRequest = EventRequest.create(GWMyNoticeActivity.this, false,
				GWNoticeResponse.class,
				getBaseEvent(ApiUrls.userMessageUrl));
		// The list request has no body. Its reply reaches returnDataHandle through the
		// GWNoticeEvnent fallback in getBaseEvent.
		NetworkManager.getInstance().send(
				ApiRequest.createWithLogin(ApiUrls.userMessageUrl, null),
				nRequest);
	}

	/**
	 * 创建滑动菜单项。
	 */
	private void setupSwipeMenu() {

		// The creator runs for each row's menu. It adds exactly one item, so the click listener
		// only ever sees index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				buildDeleteItem(menu);
			}

		};
		// set creator
		noticeListView.setMenuCreator(creator);
	}

	@Override
	protected void setupTitle(String title, Boolean showBack, int layoutId,
			int layoutIdTitle) {
		// The passed arguments are ignored in favour of this screen's own title and layouts. The
		// view lookups below come after this call because it is the one given the content layout.
		super.setupTitle(getString(R.string.noticetwo), true,
				R.layout.home_notice_activity, R.layout.notice_title);
		noticeListView = (SwipeMenuListView) findViewById(R.id.notice_listView);
		clearText = (TextView) findViewById(R.id.notice_clear_text);
		nullText = (TextView) findViewById(R.id.null_text);
		clearText.setOnClickListener(this);
		noticeListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
		// 通知信息列表适配器。
		noticeAdapter = new NoticeListAdapter(GWMyNoticeActivity.this, notices);
		noticeListView.setAdapter(noticeAdapter);
		// 创建滑动菜单。
		setupSwipeMenu();
		noticeListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// 删除消息时。接口请求。
							selectedNotice = notices.get(position);
							deleteAllFlag = 1;
							deleteNotice(selectedNotice.getId());

							break;
						}
						return true;
					}
				});

		// 点击通知处理几种情况。
		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Bundle bundle = new Bundle();
				GWNotice notice = notices.get(position);
				
				selectedNotice = notice;
				
				// Type 1 opens the message detail page with the notice id appended, so id 42 gives
				// "?id=42". Types 2 and 3 open the coupon and income screens, and type 4 opens the
				// activity detail page. Other types open nothing but are still reported as read.
				switch (notice.getMessType()) {
				// 跳到展现网页界面。
				case 1:
					bundle.putString("webUrl", UrlConfig
							.getMessageDetailUrl()
							+ "?id=" + selectedNotice.getId());
					bundle.putString("title", getString(R.string.notice_detail));
					ActivityNavigator.startActivity(GWActivityNames.BROWESER,
							bundle);
					break;
				// 跳转到优惠券界面。
				case 2:
					bundle.putInt("isClick", couponClickFlag);
                    ActivityNavigator.startActivity(GWActivityNames.COUPON_ACTIVITY, bundle);
					break;
				// 跳转到交易记录界面。
				case 3:
					ActivityNavigator.startActivity(GWActivityNames.INCOMESTATEMENT, null);
					break;
				// 活动信息提醒。
				case 4:
					bundle.putString("webUrl", UrlConfig
							.getActivityDetailUrl()
							+ "?id=" + selectedNotice.getId());
					bundle.putString("title", getString(R.string.activity_detail));
					ActivityNavigator.startActivity(GWActivityNames.BROWESER,
							bundle);
					break;
				default:
					break;
				}
				
				setNoticeReady(selectedNotice.getId());
				// settingStatus holds whatever returnSettingDataHandle stored last and starts at
				// 0. Unless a reply has set another value, the notice is marked read locally here,
				// and onResume's refresh then shows it.
				if (settingStatus == 0) {
					selectedNotice.setReadStatus(1);
				}
				
			}
		});
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		// Always returns null; every request in this activity uses the overload that takes a URL.
		return null;
	}

	@Override
	public GWBaseEvent getBaseEvent(String urlString) {
		GWBaseEvent event = null;
		// Any URL other than the delete and read-status URLs, userMessageUrl included, falls
		// through to GWNoticeEvnent.
		if (urlString.equals(ApiUrls.deleteMessageUrl)) {
			event = new GWDeleteNoticeEvent();
		} else if (urlString.equals(ApiUrls.messageInfosUrl)) {
			event = new GWSettingReadyEvent();
		} else {
			event = new GWNoticeEvnent();
		}

		return event;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.notice_clear_text:
			// Clear-all is sent only when there is something to delete. Setting the flag to 0
			// makes onDeleteResult empty the whole list on success.
			if(notices.size() > 0){
				deleteAllFlag = 0;
				deleteNotice(0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list exists before the load starts, so returnDataHandle can append to it.
		notices = new ArrayList<GWNotice>();
		loadNotices();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on return from a target screen, so a read status set locally at tap
		// time shows up.
		noticeAdapter.notifyDataSetChanged();

	}

	@Subscribe
	public void returnDataHandle(GWNoticeEvnent event) {
		Object object = event.getTarget();
		if (object != null || object instanceof GWNoticeResponse) {
			GWNoticeResponse nResponse = (GWNoticeResponse) object;
			// Entities are appended, so a second load would add to the rows already present
			// instead of replacing them.
			notices.addAll(nResponse.getEntities());
			noticeAdapter.setData(notices);

			// An empty result shows the empty-state text in place of the list.
			if (notices.size() > 0) {
				nullText.setVisibility(View.GONE);
				noticeListView.setVisibility(View.VISIBLE);
			} else {
				nullText.setVisibility(View.VISIBLE);
				noticeListView.setVisibility(View.GONE);
			}
		}

	}

	@Subscribe
	public void returnDeleteDataHandle(GWDeleteNoticeEvent noticeEvent) {
		Object object = noticeEvent.getTarget();
		if (object != null) {
			GWDeleteNoticeResponse response = (GWDeleteNoticeResponse) object;
			deleteStatus = response.getStatus();
			// deleteAllFlag is read when the reply arrives, not when the request was sent.
			onDeleteResult(deleteStatus, deleteAllFlag);
		}

	}

	@Subscribe
	public void returnSettingDataHandle(GWSettingReadyEvent settingEvent) {
		Object object = settingEvent.getTarget();
		if (object != null) {
			GWSettingReadyResponse response = (GWSettingReadyResponse) object;
			// Only stored here; the next item tap reads it.
			settingStatus = response.getStatus();
			
		}

	}
}
