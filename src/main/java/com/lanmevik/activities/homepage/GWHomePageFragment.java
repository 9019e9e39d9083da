package com.lanmevik.activities.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmevik.baseclass.GWBaseFragment;
import com.lanmevik.easyparking.R;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

/**
 * Main content of the home screen. Each button only opens another screen, with no login check.
 */
public class GWHomePageFragment extends GWBaseFragment implements View.OnClickListener{

	private ImageView lookParkButton = null;
	private ImageView shakeButton = null;
	private ImageView lookCarButton = null;
	private ImageView payButton = null;
	private ImageView lotLockButton = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_home_page_fragment_lot_lock://车位锁 进入车位控制界面
			ActivityNavigator.startActivity(GWActivityNames.PARKING_LOCK_ACTIVITY);
			break;
		case R.id.id_home_page_fragment_shake_btn://摇一摇寻车  进入摇一摇寻车界面
			ActivityNavigator.startActivity(GWActivityNames.SHAKE_SHAKE_REFLECT_ACTIVITY);
			break;
		case R.id.id_home_page_fragment_look_car_btn://寻车 进入寻车主界面
			ActivityNavigator.startActivity(GWActivityNames.FIND_CAR_HOME_PAGE_ACTIVITY);
			break;
		case R.id.id_home_page_fragment_look_park_btn://寻车场 进入寻车场/搜索界面
			ActivityNavigator.startActivity(GWActivityNames.FIND_YARD_ACTIVITY);
			break;
		case R.id.id_home_page_fragment_pay_btn://停车交费  进入停车缴费的主界面
			ActivityNavigator.startActivity(GWActivityNames.PAYMENT_ACTIVITY);
			break;
		default:
			break;
		}		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// No parent is passed, so the layout_ attributes on the root of home_page_fragment are not
		// applied.
		View v =  inflater.inflate(R.layout.home_page_fragment, null, false);
		lookParkButton = (ImageView)v.findViewById(R.id.id_home_page_fragment_look_park_btn);
		shakeButton = (ImageView)v.findViewById(R.id.id_home_page_fragment_shake_btn);
		lookCarButton = (ImageView)v.findViewById(R.id.id_home_page_fragment_look_car_btn);
		payButton = (ImageView)v.findViewById(R.id.id_home_page_fragment_pay_btn);
		lotLockButton = (ImageView)v.findViewById(R.id.id_home_page_fragment_lot_lock);
		// Each id handled in onClick must get this listener here, or its case never runs.
		lookParkButton.setOnClickListener(this);
		shakeButton.setOnClickListener(this);
		lookCarButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		lotLockButton.setOnClickListener(this);
		return v;
	}

}
