/*
 * Shows the details of one parking yard and lets the user save it or navigate to it. onCreate
 * reads the yard id, the yard and user coordinates, a place name and a city from the launch
 * parameters. setupTitle binds the views and the saved state, and onFirstResume sends a details
 * request whose reply arrives as a GWYardDetailsEvent in dataReturnedHandle. The reply is kept in
 * parkInfo and fills the labels. onClick uses it to add the yard to or remove it from
 * CollectedParkStore, or starts navigation from the user's position to the yard through
 * NavigationPicker.
 */
package com.lanmevik.activities.findyard;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevik.activities.findyard.event.GWYardDetailsEvent;
import com.lanmevik.base.GWImageView;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.findyard.GWCarPark;
import com.lanmevik.network.netdata.findyard.GWParkInfoEntity;
import com.lanmevik.network.netdata.findyard.GWYardDetailsRequest;
import com.lanmevik.network.netdata.findyard.GWYardDetailsResponse;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.navigate.GWNavigateUtil;
import com.squareup.otto.Subscribe;

public class GWYardDetailsActivity extends GWBaseActivity implements BaseEventProvider {

    private GWImageView imageView = null;
    private ImageView cooperateIcon = null;
    private Button checkBox = null;
    private TextView yardNameText = null;
    private TextView vipButton = null;
    private TextView totalText = null;
    private TextView surplusText = null;
    private TextView genreText = null;
    private TextView priceText = null;
    private TextView addressText = null;
    private LinearLayout pilotButton = null;

    /**
     * Sent in the details request and used as the key in CollectedParkStore. It stays 0 if the
     * launch parameters lack it, since Bundle.getLong defaults to 0.
     */
    private long yardId = 0;
    public String locationName = "";
    public double latitude = 0.0;
    public double longitude = 0.0;
    public double userLatitude = 0.0;//用户位置
    public double userLongitude = 0.0;
    public String cityName = "";
    /**
     * Holds the last details reply. It is null until dataReturnedHandle runs, and while it is null
     * onClick ignores taps on the save checkbox.
     */
    private GWParkInfoEntity parkInfo = null;

    /**
     * Sends the yard id to the park-info endpoint. The EventRequest names GWYardDetailsResponse as
     * the reply type and a new GWYardDetailsEvent, the event type that dataReturnedHandle
     * subscribes to.
     */
    private void requestYardDetails() {
        GWYardDetailsRequest request = new GWYardDetailsRequest();
        request.setParkId(yardId);
        EventRequest eventRequest = EventRequest.create(this, true,
                GWYardDetailsResponse.class, getBaseEvent());
        NetworkManager.getInstance().send(
                ApiRequest.createWithLocation(ApiUrls.parkInfosUrl, request),
                eventRequest);
    }

    @Override
    protected void setupTitle(String title, Boolean showBack,
                              int layoutId, int titleId) {
        // The title, back flag and layout passed in are ignored, and the fixed parking-details
        // title and layout are used instead. The views are looked up after this call because it is
        // given the layout that contains them.
        super.setupTitle(getString(R.string.parking_details), true, R.layout.yard_details_activity, titleId);
        imageView = (GWImageView) findViewById(R.id.id_yard_details_activity_image_view);
        cooperateIcon = (ImageView) findViewById(R.id.id_yard_details_activity_cooperate);
        checkBox = (Button) findViewById(R.id.id_yard_details_activity_checkbox);
        yardNameText = (TextView) findViewById(R.id.id_yard_details_activity_yard_name_text);
        vipButton = (TextView) findViewById(R.id.id_yard_details_activity_yard_vip_btn);
        totalText = (TextView) findViewById(R.id.id_yard_details_activity_total_text);
        surplusText = (TextView) findViewById(R.id.id_yard_details_activity_surplus_text);
        genreText = (TextView) findViewById(R.id.id_yard_details_activity_genre_text);
        priceText = (TextView) findViewById(R.id.id_yard_details_activity_price_text);
        addressText = (TextView) findViewById(R.id.id_yard_details_activity_address_text);
        pilotButton = (LinearLayout) findViewById(R.id.id_yard_details_activity_pilot_btn);
        // The starting checked state comes from the local store, so it is right before any reply
        // arrives. yardId must already be set by onCreate.
        checkBox.setSelected(CollectedParkStore.getInstance().isCollected(yardId));
        vipButton.setOnClickListener(this);
        pilotButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        // The row around the checkbox uses the same click case, so tapping either one toggles the
        // saved state.
        LinearLayout checkboxLayout = (LinearLayout)findViewById(R.id.id_yard_details_activity_checkbox_layout);
        checkboxLayout.setOnClickListener(this);
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
        // The details request is sent from here, and its reply is handled later, asynchronously,
        // in dataReturnedHandle.
        requestYardDetails();
    }

    @Subscribe
    public void dataReturnedHandle(GWYardDetailsEvent event) {
        Object obj = event.getTarget();
        // Only a GWYardDetailsResponse target is used; a null or other target leaves the screen
        // unchanged.
        if (obj != null && obj instanceof GWYardDetailsResponse) {
            parkInfo = ((GWYardDetailsResponse) obj).getInfoEntity();
            imageView.setBitmapSource(parkInfo.getImage());
            int total = parkInfo.getCarCounts();
            // A negative car count hides the partner icon, and the count is then clamped so the
            // total label never shows a negative number. For example, -1 hides the icon and shows
            // 0, while 120 shows the icon and 120.
            cooperateIcon.setVisibility(total < 0 ? View.GONE : View.VISIBLE);//是否合作状态
            yardNameText.setText("" + parkInfo.getName());//车场名字
            total = total > 0 ? total : 0;
            // The number is wrapped in colour markup, so the string has to be rendered through
            // Html.fromHtml rather than set as plain text.
            String parks = getString(R.string.total_park) + "：" + AppUtils.toColorHtml("" + total, "#969696");
            totalText.setText(Html.fromHtml(parks));//总车位
            int empty = parkInfo.getCarEmpty();
            // The vacant-space colour has three bands: below 5 (negatives included), above 99, and
            // 5 to 99. For example, 3, 150 and 40 take the first, second and third colour.
            if (empty < 5) {
                parks = AppUtils.toColorHtml("" + empty, "#dc2b11");
            } else if (empty > 99) {
                parks = AppUtils.toColorHtml("" + empty, "#02b278");
            } else {
                parks = AppUtils.toColorHtml("" + empty, "#f08300");
            }
            parks = getString(R.string.vacantparkingspace) + "：" + parks;
            surplusText.setText(Html.fromHtml(parks));//剩余车位
            // Concatenating with an empty string turns each value into text, and a null becomes
            // the word null.
            genreText.setText("" + parkInfo.getParkType());
            priceText.setText("" + parkInfo.getPriceDesc());
            addressText.setText("" + parkInfo.getAddress());
        }
    }

    @Override
    public GWBaseEvent getBaseEvent() {
        // A new event object is made for each request, and its type routes the reply to
        // dataReturnedHandle.
        return new GWYardDetailsEvent();
    }

    @Override
    public GWBaseEvent getBaseEvent(String key) {
        // No keyed events are provided, so every key gets null.
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_yard_details_activity_checkbox:
            case R.id.id_yard_details_activity_checkbox_layout:
                if (parkInfo != null) {
                    // The state is read from the store, not from the checkbox, so the toggle
                    // follows what is actually saved.
                    if (CollectedParkStore.getInstance().isCollected(yardId)) {
                        //取消收藏
                        checkBox.setSelected(false);
                        CollectedParkStore.getInstance().removePark(yardId);
                    } else {//添加收藏
                        // The saved entry copies the reply's name, address, vacant and total
                        // counts and type, plus the yard coordinates from the launch parameters.
                        GWCarPark park = new GWCarPark();
                        park.setParkId(yardId);
                        park.setName(parkInfo.getName());
                        park.setAdress(parkInfo.getAddress());
                        // This is the distance between the yard and the user's launch position,
                        // truncated by the long cast; for example, 812.9 becomes 812.
                        long distance = (long) AppUtils.distance(latitude, longitude, userLatitude, userLongitude);
                        park.setDistance(distance);
                        park.setCount(parkInfo.getCarEmpty());
                        park.setTotal(parkInfo.getCarCounts());
                        park.setLat(latitude);
                        park.setLon(longitude);
                        park.setTypeDesc(parkInfo.getParkType());
                        CollectedParkStore.getInstance().addPark(park);
                        checkBox.setSelected(true);
                    }
                }
                break;
            case R.id.id_yard_details_activity_pilot_btn:
                // Navigation does not use parkInfo, only the launch coordinates, place name and
                // city, so it also works before the reply arrives.
                GWNavigateUtil.Destination location = new GWNavigateUtil.Destination();
                location.latitude = latitude;
                location.longitude = longitude;
                location.name = locationName;
                GWNavigateUtil.Destination userLocation = new GWNavigateUtil.Destination();
                userLocation.latitude = userLatitude;
                userLocation.longitude = userLongitude;
                NavigationPicker.getInstance().startNavigation(userLocation, location, cityName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parameters are read before super.onCreate, so yardId and the coordinates are already set
        // if the base class calls setupTitle during creation. Missing doubles default to 0.0 and
        // missing strings to null.
        Bundle bundle = getParamsData();
        yardId = bundle.getLong("yardId");
        locationName = bundle.getString("locationName");
        latitude = bundle.getDouble("latitude");
        longitude = bundle.getDouble("longitude");
        userLatitude = bundle.getDouble("userLatitude");
        userLongitude = bundle.getDouble("userLongitude");
        cityName = bundle.getString("cityName");
        super.onCreate(savedInstanceState);
    }
}
