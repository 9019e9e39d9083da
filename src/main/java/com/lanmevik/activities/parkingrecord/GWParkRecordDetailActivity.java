/*
 * Shows one parking record's details. setupTitle binds the text views, takes the GWParking passed
 * under "park" and requests its detail by id. The reply arrives as a GWParkDetailEvent in
 * returnDataHandle, which fills in place, duration, start and end times, discount and the amount
 * to pay. Without a "park" record no request is made, and the views stay as laid out.
 */
package com.lanmevik.activities.parkingrecord;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.lanmevik.activities.parkingrecord.event.GWParkDetailEvent;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.Parking.GWParking;
import com.lanmevik.network.netdata.parkdetail.GWParkDetail;
import com.lanmevik.network.netdata.parkdetail.GWParkDetailRequest;
import com.lanmevik.network.netdata.parkdetail.GWParkDetailResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.squareup.otto.Subscribe;

/** 停车记录详情 */
public class GWParkRecordDetailActivity extends GWBaseActivity implements BaseEventProvider {
	private TextView parkTimeText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView endDateText;
	private TextView placeText;
	private TextView dialPlaceText;
	private TextView startDateText;
	private TextView moneyText;
	private TextView discountText;
	private TextView preferentialText;

	private SpannableString priceSpan = null;
	private GWParkDetail detail;

	/**
	 * The event from getBaseEvent travels with the request, and returnDataHandle subscribes to
	 * that event type to read the response from it.
	 */
	private void requestDetail(int parkingId) {
		GWParkDetailRequest request = new GWParkDetailRequest();
		request.setNotesId(parkingId);
		EventRequest eventRequest = EventRequest.create(this, false, GWParkDetailResponse.class,
				getBaseEvent());
		NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.parkNotesInfoUrl, request), eventRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setupTitle(String title, Boolean showBackButton, int layoutId, int layoutType) {
		super.setupTitle(getString(R.string.parking_record), true, R.layout.park_record_detail_activity,
				layoutType);

		parkTimeText = (TextView) findViewById(R.id.parkdetail_stop_car_time);
		startTimeText = (TextView) findViewById(R.id.parkdetail_stop_car_start_time);
		endTimeText = (TextView) findViewById(R.id.parkdetail_stop_car_end_time);
		endDateText = (TextView) findViewById(R.id.parkdetail_end_stop_car_date);
		placeText = (TextView) findViewById(R.id.parkdetail__record_text_place);
		dialPlaceText = (TextView) findViewById(R.id.parkdetail__record_text_dail_place);
		moneyText = (TextView) findViewById(R.id.parkdetail_text_money);
		discountText = (TextView) findViewById(R.id.parkdetail_text__youhui_money);
		startDateText = (TextView) findViewById(R.id.parkdetail_start_stop_car_date);
		preferentialText = (TextView) findViewById(R.id.parkdateil_stop_car_youhui_money);

		// The record is read from the params bundle under the same key GWParkingRecordActivity
		// uses when it opens this screen.
		GWParking record = (GWParking) this.getParamsData().getSerializable("park");
		if (record != null) {
			int recordId = record.getId();
			requestDetail(recordId);
		}
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		return new GWParkDetailEvent();
	}

	@Override
	public GWBaseEvent getBaseEvent(String tag) {
		return null;
	}

	@Subscribe
	public void returnDataHandle(GWParkDetailEvent event) {
		// With a null target nothing is shown.
		Object result = event.getTarget();
		if (result != null) {
			GWParkDetailResponse response = (GWParkDetailResponse) result;
			detail = response.getNotesEntity();
			if (detail != null) {
				parkTimeText.setText(detail.getParkTime());
				placeText.setText(detail.getName());
				dialPlaceText.setText(detail.getAddress());
				// The same conMon value fills this view, which is struck through below, and the
				// preferential line.
				discountText.setText(detail.getConMon() + "元");
				try {
					// Times are expected as "date time" split by a space. A null or empty end time
					// is skipped; a value with no space throws into the empty catch. Because the end
					// time is handled first, that also skips the start time.
					if (!TextUtils.isEmpty(detail.getEndtime())) {
						String endDate = detail.getEndtime().split(" ")[0];
						String endTime = detail.getEndtime().split(" ")[1];
						endTimeText.setText(endTime);
						endDateText.setText(endDate);
					}
					// A null start time throws NullPointerException here, which the catch also
					// swallows. The end-time fields stay set because they were written first.
					if (!detail.getStatime().equals("")) {
						String startTime = detail.getStatime().split(" ")[1];
						String startDate = detail.getStatime().split(" ")[0];
						startTimeText.setText(startTime);
						startDateText.setText(startDate);
					}
				} catch (Exception e) {
				}
				// These lines run after the try, so they are shown even when a time could not be
				// split.
				preferentialText.setText("已优惠" + detail.getConMon() + "元");
				discountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// If the amount prints as "15", the span covers characters 0 to 2 at 52 px, and
				// "元" follows at the view's own size.
				String strMoney = String.valueOf(detail.getPayMon());
				priceSpan = new SpannableString(strMoney);
				priceSpan.setSpan(new AbsoluteSizeSpan(52), 0, strMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// concat keeps the size span on the amount
				moneyText.setText(TextUtils.concat(priceSpan, "元"));
			}
		}
	}

}
