/*
 * Lists parking yards around a centre point, page by page, and returns the one the user picks to
 * the caller. onCreate reads the centre, the user's position and the city, and onFirstResume asks
 * for page 1. Later page loads and refreshes send the same request with the given index. Replies
 * arrive as GWYardListEvent in returnDataHandle, which appends the yards to the adapter and passes
 * the paging numbers to the list. Tapping a row hands the chosen GWCarPark back and closes the
 * screen, while a row's navigation button starts routing from the user to that yard.
 */
package com.lanmevik.activities.findyard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmevik.activities.findyard.adapter.YardListAdapter;
import com.lanmevik.activities.findyard.event.GWYardListEvent;
import com.lanmevik.base.list.GWListLayout;
import com.lanmevik.base.list.ListCallbacks;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.network.netdata.findyard.GWYardListRequest;
import com.lanmevik.network.netdata.findyard.GWYardListResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.NumberParser;
import com.lanmevik.utils.navigate.GWNavigateUtil;
import com.lanmevik.windows.ActivityNavigator;
import com.squareup.otto.Subscribe;

/**
 * 车场列表
 */
public class GWYardListActivity extends GWBaseActivity implements
        AdapterView.OnItemClickListener, ListCallbacks.OnPageListener, BaseEventProvider {

    private GWListLayout listLayout = null;
    private YardListAdapter adapter = null;
    public double userLatitude = 0.0;//用户位置
    public double userLongitude = 0.0;
    public double centerLatitude = 0.0;//中心点
    public double centerLongitude = 0.0;
    private String cityName = "";


    /**
     * Every request carries both the search centre and the user's position. The page index comes
     * from the caller and is 1 for the first load.
     */
    private void requestYards(int index) {
        GWYardListRequest request = new GWYardListRequest();
        request.setPageIndex(index);
        request.setCenter_lat(centerLatitude);
        request.setCenter_lon(centerLongitude);
        request.setUid_lat(userLatitude);
        request.setUid_lon(userLongitude);
        EventRequest eventRequest = EventRequest.create(this, true,
                GWYardListResponse.class, getBaseEvent());
        NetworkManager.getInstance().send(
                ApiRequest.createWithLocation(ApiUrls.parksListUrl, request),
                eventRequest);
    }

    @Override
    public void onLoadPage(int currentPage) {
        // The list calls this when it needs another page; returnDataHandle appends the reply after
        // the existing rows.
        requestYards(currentPage);
    }

    @Override
    protected void setupTitle(String title, Boolean showBack,
                              int layoutId, int titleId) {
        // The title, back flag and layout passed in are ignored, and the fixed all-parking title
        // and yard list layout are used.
        super.setupTitle(getString(R.string.all_parking), true,
                R.layout.yard_list_activity, titleId);

        listLayout = (GWListLayout) findViewById(R.id.id_yard_list_activity_listlayout);
        adapter = new YardListAdapter(this, this);
        listLayout.setAdapter(adapter);
        // The activity itself takes the refresh callbacks, which arrive in onRefresh below.
        listLayout.setonRefreshListener(this);
        listLayout.setOnItemClickListener(this);
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
        requestYards(1);
    }

    @Override
    public void onRefresh(int currentPage) {
        // Clearing first makes the refreshed rows replace the old ones, since returnDataHandle
        // only ever appends.
        adapter.clear();
        requestYards(currentPage);
    }

    @Override
    public GWBaseEvent getBaseEvent() {
        return new GWYardListEvent();
    }

    @Override
    public GWBaseEvent getBaseEvent(String key) {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_yard_list_item_navigation_btn://导航按钮
                // The row position travels as the button's tag and is turned into text, then
                // parsed. The null check skips the case where no park is found at that index.
                String tag = "" + v.getTag();
                int position = NumberParser.parseInt(tag);
                GWCarPark park = (GWCarPark) adapter.getItem(position);
                if (park != null) {
                    GWNavigateUtil.Destination location = new GWNavigateUtil.Destination();
                    location.latitude = park.getLat();
                    location.longitude = park.getLon();
                    location.name = park.getName();
                    GWNavigateUtil.Destination userLocation = new GWNavigateUtil.Destination();
                    userLocation.latitude = userLatitude;
                    userLocation.longitude = userLongitude;
                    NavigationPicker.getInstance().startNavigation(userLocation, location, cityName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getParamsData();
        centerLatitude = bundle.getDouble("centerLatitude");
        centerLongitude = bundle.getDouble("centerLongitude");
        // The launch keys latitude and longitude hold the user's position, separate from the
        // centre keys above.
        userLatitude = bundle.getDouble("latitude");
        userLongitude = bundle.getDouble("longitude");
        cityName = bundle.getString("cityName");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows with id -1 are skipped. Otherwise the row id, cast to int and not the click
        // position, is used as the adapter index.
        if (id != -1 && adapter != null) {
            GWCarPark parking = (GWCarPark) adapter.getItem((int) id);
            if (parking != null) {
                Bundle bundle = new Bundle();
                // The chosen park goes back to the caller under the key searchrecorddata, and the
                // screen is then left through onReturnPressed.
                bundle.putSerializable("searchrecorddata", parking);
                ActivityNavigator.setResultAndFinish(bundle);
                onReturnPressed();
            }
        }
    }

    @Subscribe
    public void returnDataHandle(GWYardListEvent event) {
        Object obj = event.getTarget();
        // Only a GWYardListResponse target is handled; a null or other target changes nothing.
        if (obj != null && obj instanceof GWYardListResponse) {
            GWYardListResponse response = (GWYardListResponse) obj;
            // The items are appended, so rows build up across pages. The reply's page index and
            // total are passed to the list layout for its paging.
            adapter.addYards(response.getItemList());
            listLayout.setPageInfo(response.getPageIdnex(), response.getPageTotal());
        }
    }
}
