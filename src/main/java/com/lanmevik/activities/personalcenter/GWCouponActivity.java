/*
 * Shows the logged-in user's coupons and, in pick mode, returns a chosen one to the caller as the
 * activity result. onCreate creates an empty list and sends the request. The reply arrives as a
 * GWConponEvnent, and returnDataHandle appends it to the list and switches between the list and
 * the empty text. clickMode, read from the "isClick" param, selects pick mode at 1002: item clicks
 * are enabled and a placeholder coupon with id 0 is put first. The help icon opens the browser
 * screen on the coupon help URL.
 */
package com.lanmevik.activities.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevik.activities.conpon.event.GWConponEvnent;
import com.lanmevik.activities.personalcenter.adapter.CouponAdapter;
import com.lanmevik.base.list.GWOrdinaryListLayout;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.network.netdata.coupon.GWConPon;
import com.lanmevik.network.netdata.coupon.GWConPonResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GWCouponActivity extends GWBaseActivity 
implements View.OnClickListener,AdapterView.OnItemClickListener,BaseEventProvider{
	/**
	 * Result code sent back with the coupon extras when an item is picked.
	 */
	private final int resultCode = 101;
    private GWOrdinaryListLayout listLayout;
	private CouponAdapter  couponAdapter;
	private List<GWConPon> coupons;
	private TextView emptyText;
	private ImageView ruleButton;
	/**
	 * Copied from the "isClick" param; only 1002 changes behaviour.
	 */
	private int clickMode;
	
	@Override
	protected void setupTitle(String titleText, Boolean showBack,
			int resourceId, int rightId) {
		super.setupTitle(getString(R.string.coupon),true,R.layout.coupon_activity,R.layout.coupon_titile);
	    Bundle bundle=getParamsData();
        // The params bundle must be non-null here; without an "isClick" key getInt yields 0, which
        // leaves item clicks off.
        clickMode=bundle.getInt("isClick");
		listLayout = (GWOrdinaryListLayout) findViewById(R.id.id_coupon_activity_ordinary_listlayout);
		ruleButton = (ImageView) findViewById(R.id.coupon_shuoming);
		emptyText  = (TextView) findViewById(R.id.null_text);
		ruleButton.setOnClickListener(this);
		couponAdapter = new CouponAdapter(this,coupons);
		listLayout.setDividerHeight(0);
		listLayout.setAdapter(couponAdapter);
		if(clickMode==1002){
			listLayout.setOnItemClickListener(this);
		}
	}

	/**
	 * Sent with login and no body; the reply is delivered to returnDataHandle as the event built
	 * by getBaseEvent.
	 */
	private void requestCoupons() {
		EventRequest eventRequest = EventRequest.create(this, false, GWConPonResponse.class, getBaseEvent());
		NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.myCouponUrl, null), eventRequest);
	}

	@Override
	public GWBaseEvent getBaseEvent() {
		return new GWConponEvnent();
	}

	/**
	 * Not used by any request in this screen.
	 */
	@Override
	public GWBaseEvent getBaseEvent(String params) {
		return null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.coupon_shuoming:
			Bundle bundle = new Bundle();
		    String url = UrlConfig.getCouponHelpUrl();
		    bundle.putString("webUrl", url);
		    bundle.putString("title", getString(R.string.use_shuoming));
		    ActivityNavigator.startActivity(GWActivityNames.BROWESER,bundle);
		break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coupons = new ArrayList<GWConPon>();
		requestCoupons();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes coupons directly; in pick mode position 0 is the placeholder added
		// when the reply arrives.
		GWConPon	record = coupons.get(position);
		// Only a coupon with timesta 0 is returned, as its price, id and type. Any other value shows the
		// overdue toast and the screen stays.
		if(record.getTimesta()==0){
		Intent intent =new Intent();
		intent.putExtra("coupon", record.getCouPrice());
		intent.putExtra("couid",record.getCouId());	
		intent.putExtra("coutype",record.getCouType());
		// The result has to be set before onReturnPressed leaves the screen, or the caller gets
		// none of the extras.
		setResult(resultCode,intent);
		onReturnPressed();
		}else{
		  ToastUtils.showToast(R.string.coupon_overdue);
		}
	}
	
	@Subscribe
	public void returnDataHandle(GWConponEvnent event) {
		Object data = event.getTarget();
		if (data != null) {
			GWConPonResponse response = (GWConPonResponse)data;
            // The placeholder goes in ahead of the fetched coupons, so in pick mode the list is
            // never empty and the empty text is not shown.
            if(clickMode==1002){
            	GWConPon coupon = new GWConPon();
            	coupon.setCouId(0);
            	coupons.add(coupon);
            }
			// Appends rather than replaces, so a second reply would add to the coupons already
			// held.
			coupons.addAll(response.getCoupanEntities());
			couponAdapter.setData(coupons);
			if(coupons.size()>0){
				emptyText.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
			}else{
				emptyText.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
			}
		}
	}
	
}
