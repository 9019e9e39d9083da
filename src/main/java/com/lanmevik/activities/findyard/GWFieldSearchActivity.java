/*
 * Search screen for places in one city, opened with a city name and coordinates in its parameters.
 * Typing is debounced through HandlerTimer and SearchDelayHandler before a Baidu POI city search
 * runs for page 1. Results replace the history and collection tabs with a paged result list.
 * Loading or refreshing more pages repeats the same keyword. Tapping a result saves it to the
 * stored history, wraps it as a GWCarPark with park id -1 and returns it to the caller under
 * "searchrecorddata". onStop destroys the search client, and searchPoi rebuilds it on the next
 * search.
 */
package com.lanmevik.activities.findyard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lanmevik.activities.findyard.adapter.SearchRecordAdapter;
import com.lanmevik.activities.findyard.tab.GWCollectionFragment;
import com.lanmevik.activities.findyard.tab.GWSearchHistoryFragment;
import com.lanmevik.base.GWViewPager;
import com.lanmevik.base.list.GWListLayout;
import com.lanmevik.base.list.PullToRefreshListView;
import com.lanmevik.base.search.GWSearchView;
import com.lanmevik.base.taps.GWTabButtonManageControl;
import com.lanmevik.baseclass.GWBaseFragment;
import com.lanmevik.baseclass.GWBaseFragmentActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.network.netdata.findyard.GWSearchRecordResponse;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.PrefsStore;
import com.lanmevik.utils.timer.HandlerTimer;
import com.lanmevik.utils.timer.TimerEntry;
import com.lanmevik.windows.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class GWFieldSearchActivity extends GWBaseFragmentActivity implements AdapterView.OnItemClickListener,
		OnGetPoiSearchResultListener, PullToRefreshListView.OnRefreshListener, GWSearchView.OnSearchChangeListener {

	/**
	 * Tab order matters: SearchTabPagerAdapter.getItem builds the history fragment for position 0
	 * and the collection fragment for position 1, and getCount is this array's length.
	 */
	private final int tabTitles[] = { R.string.search_history, R.string.collection };

	private GWSearchView searchView = null;
	private GWListLayout listLayout = null;
	private SearchRecordAdapter adapter = null;

	/**
	 * Timer entry for the pending delayed search, kept so the next keystroke can remove it before
	 * it fires.
	 */
	private TimerEntry pendingTask = null;
	private SearchDelayHandler searchHandler = null;
	/**
	 * Stays null until setHistoryRecords is called or the first result is tapped; onItemClick
	 * creates it before containsRecord reads it.
	 */
	private List<GWSearchRecordResponse> historyRecords = null;
	/**
	 * Created lazily by searchPoi and destroyed and nulled in onStop.
	 */
	private PoiSearch poiSearch = null;
	private String city = "";
	public double latitude = 0;
	public double longitude = 0;
	/**
	 * Holds the last non-empty search text, which the delayed search, onLoadPage and onRefresh all
	 * reuse.
	 */
	private String keyword = "";
	/**
	 * Only one of these two panels is visible at a time: the tabs until the first POI result
	 * arrives, then the result list.
	 */
	private LinearLayout searchCollectionLayout = null;
	private LinearLayout resultLayout = null;

	/**
	 * Runs on the thread that built it, which is the UI thread of onTextChanged, so the search and
	 * the list scroll happen there.
	 */
	class SearchDelayHandler extends Handler {

		public SearchDelayHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Starts a fresh search at page 1 and scrolls the list back to its first row; it does
			// nothing if no keyword has been entered yet.
			case 10000:
				if (!keyword.equals("")) {
					searchPoi(keyword, 1);
					listLayout.setSelection(0);
				}
				break;
			}
		}
	}

	/**
	 * The page argument is 1-based and Baidu's pageNum is 0-based, so page 2 is sent as pageNum 1;
	 * onGetPoiResult adds the 1 back.
	 */
	private void searchPoi(String key, int page) {
		if (poiSearch == null) {
			poiSearch = PoiSearch.newInstance();
			poiSearch.setOnGetPoiSearchResultListener(this);
		}

		poiSearch.searchInCity((new PoiCitySearchOption()).city(city).pageCapacity(50).keyword(key).pageNum(page - 1));
	}

	@Override
	protected void onFirstResume() {
		super.onFirstResume();
		// The keyboard is raised once, on the first resume only, so returning to this screen later
		// does not reopen it.
		AppUtils.showKeyboard(this,searchView);
	}

	@Override
	public void onLoadPage(int pageIndex) {
		searchPoi(keyword, pageIndex);
	}

	@Override
	public void onTextChanged(String text) {
		// 取消搜索
		if (pendingTask != null) {
			HandlerTimer.getInstance().removeTimer(pendingTask);
			pendingTask = null;
		}

		if (searchHandler != null) {
			searchHandler.removeCallbacksAndMessages(null);
		} else {
			searchHandler = new SearchDelayHandler();
		}

		// Empty text only cancels the pending search and leaves keyword at its previous value.
		if (!TextUtils.isEmpty(text)) {
			keyword = text;
			pendingTask = HandlerTimer.getInstance().addTimer(searchHandler, 10, 1);
		}
	}

	@Override
	protected void setupTitle(String title, Boolean showBack, int contentLayoutId, int titleLayoutId) {
		// The passed title and layout ids are ignored; this screen always uses its own content and
		// title layouts and shows the back button.
		super.setupTitle(" ", true, R.layout.field_search_activity, R.layout.find_yard_search_activity_title);
		searchView = (GWSearchView) findViewById(R.id.id_find_yard_search_activity_title_searchview);
		searchView.setOnSearchChangeCallBack(this);

		TextView cancelButton = (TextView) findViewById(R.id.id_find_yard_search_activity_title_field_btn);
		cancelButton.setText(getString(R.string.cancel));
		cancelButton.setOnClickListener(this);

		GWViewPager viewPager = (GWViewPager) findViewById(R.id.id_field_search_activity_viewpager);
		viewPager.setAdapter(new SearchTabPagerAdapter(getSupportFragmentManager()));

		GWTabButtonManageControl tabPageIndicator = (GWTabButtonManageControl) findViewById(R.id.id_field_search_activity_tabpageindicator);
		tabPageIndicator.setViewPager(viewPager);

		searchCollectionLayout = (LinearLayout) findViewById(R.id.id_field_search_activity_searchcollection);
		resultLayout = (LinearLayout) findViewById(R.id.id_field_search_activity_linearlayout);
		// The history and collection tabs start visible, and the result list stays hidden until
		// onGetPoiResult shows it.
		searchCollectionLayout.setVisibility(LinearLayout.VISIBLE);
		resultLayout.setVisibility(LinearLayout.GONE);

		listLayout = (GWListLayout) findViewById(R.id.id_field_search_activity_ordinarylistlayout);

		// Starts with no items; rows are added only from POI results.
		adapter = new SearchRecordAdapter(this, null, latitude, longitude);
		listLayout.setAdapter(adapter);
		listLayout.setOnItemClickListener(this);
		listLayout.setonRefreshListener(this);
		listLayout.setNoDataText(getString(R.string.marked_words42));
	}

	/**
	 * Supplies the list that containsRecord checks and onItemClick appends to and saves.
	 */
	public void setHistoryRecords(List<GWSearchRecordResponse> historyRecords) {
		this.historyRecords = historyRecords;
	}

	@Override
	public void onRefresh(int pageIndex) {
		searchPoi(keyword, pageIndex);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.id_find_yard_search_activity_title_field_btn:
			// The title's cancel button leaves through the same path as back, without returning a
			// result.
			onReturnPressed();
			break;
		default:
			break;
		}
	}

	class SearchTabPagerAdapter extends FragmentPagerAdapter {

		public SearchTabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(tabTitles[position]);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			GWBaseFragment fragment = null;
			// Each tab fragment gets its position as "type" plus the caller's coordinates.
			Bundle args = new Bundle();
			args.putInt("type", position);
			args.putDouble("latitude", latitude);
			args.putDouble("longitude", longitude);
			switch (position) {
			case 0:
				fragment = new GWSearchHistoryFragment();
				break;

			case 1:
				fragment = new GWCollectionFragment();
				break;

			default:
				break;
			}
			fragment.setArguments(args);
			return fragment;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// City and coordinates are read before super.onCreate, so they are already set when
		// anything the base onCreate triggers runs.
		Bundle bundle = getParamsData();
		city = bundle.getString("city");
		latitude = bundle.getDouble("latitude");
		longitude = bundle.getDouble("longitude");
		super.onCreate(savedInstanceState);
	}

	/**
	 * Matches on id alone, so a place tapped twice is stored only once; historyRecords must not be
	 * null here.
	 */
	private Boolean containsRecord(GWSearchRecordResponse itemRecord) {
		for (GWSearchRecordResponse response : historyRecords) {
			if (response.getId().equals(itemRecord.getId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// The first result of any kind switches from the tabs to the result list for the rest of
		// the screen's life.
		if (resultLayout.getVisibility() != LinearLayout.VISIBLE) {
			searchCollectionLayout.setVisibility(LinearLayout.GONE);
			resultLayout.setVisibility(LinearLayout.VISIBLE);
		}

		Logger.log("NNNNN",poiResult +"------------");
		
		// With no result, or a failed search that brings no place list, the list is cleared and
		// paging is set to 1 of 1, so no more pages are requested.
		if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || poiResult.getAllPoi() == null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
			listLayout.setPageInfo(1, 1);
			return;
		}

		List<PoiInfo> poiInfoList = poiResult.getAllPoi();
		// Converts Baidu's 0-based page back to 1-based: page 1 (current 0) clears old rows, while
		// page 2 or later appends to them.
		int page = poiResult.getCurrentPageNum() + 1;

		if (page <= 1) {
			adapter.clear();
		}

		List<Object> recordlist = new ArrayList<Object>();

		for (PoiInfo poiInfo : poiInfoList) {
			// Each POI becomes a search record that keeps its uid as the id, which containsRecord
			// later compares.
			GWSearchRecordResponse recordResponse = new GWSearchRecordResponse();
			recordResponse.setId(poiInfo.uid);
			recordResponse.setAddress(poiInfo.address);
			recordResponse.setName(poiInfo.name);
			recordResponse.setLatitude(poiInfo.location.latitude);
			recordResponse.setLongitude(poiInfo.location.longitude);
			recordlist.add(recordResponse);
		}
		adapter.addItems(recordlist);
		// The total page count tells the list whether it can ask for further pages through
		// onLoadPage.
		listLayout.setPageInfo(page, poiResult.getTotalPageNum());
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is used as the adapter index, and rows with id -1 are ignored.
		if (id != -1 && adapter != null) {

			GWSearchRecordResponse itemRecord = (GWSearchRecordResponse) adapter.getItem((int) id);
			if (itemRecord != null) {
				if (historyRecords == null) {
					historyRecords = new ArrayList<GWSearchRecordResponse>();
				}

				if (!containsRecord(itemRecord)) {
					historyRecords.add(itemRecord);
				}

				// The whole history is saved after each tap, even when the record was already in
				// it.
				PrefsStore.saveSearchRecords(historyRecords);
				
				GWCarPark carPark = new GWCarPark();
				carPark.setAdress(itemRecord.getAddress());
				carPark.setName(itemRecord.getName());
				carPark.setLat(itemRecord.getLatitude());
				carPark.setLon(itemRecord.getLongitude());
				// Park id -1 tells GWFindYardActivity that this is a searched place, not a car
				// park, so no details screen is offered for it.
				carPark.setParkId(-1l);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("searchrecorddata", carPark);
				// The bundle goes back to the activity that started this screen for a result, and
				// onReturnPressed then leaves.
				ActivityNavigator.setResultAndFinish(bundle);
				onReturnPressed();
			}
		}
	}

	@Override
	protected void onStop() {
		// The search client is released on every stop; searchPoi creates a new one if a search
		// runs after the screen returns.
		if(poiSearch != null){
			poiSearch.destroy();
		}
		poiSearch = null;
		if (searchHandler != null) {
			searchHandler.removeCallbacksAndMessages(null);
		}
		super.onStop();
	}

}
