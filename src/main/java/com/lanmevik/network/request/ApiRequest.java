/*
 * Builds the HTTP parameters for a JSON API call from a request model. A factory sets the flags,
 * then createParams serializes the model with buildBody, wraps it in a UTF-8 body entity and adds
 * headers. When a token is required, it also adds token, signature and device id headers.
 * buildBody and appendRandom are protected, so PhpRequest reuses the same JSON and sends it as a
 * form field instead.
 */
package com.lanmevik.network.request;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.SignUtils;
import com.location.LocationHelper;
import com.location.LocationInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class ApiRequest {

    private GWBaseRequestModel model;

    private String apiName;

    private boolean locationEnabled;

    private boolean tokenRequired;

    private boolean signRequired;

    private String tag = null;
    private int code;

    public ApiRequest(String apiName, GWBaseRequestModel model) {
        this.setApiName(apiName);
        this.setModel(model);
    }

    /**
     * Turns on only location, leaving token off, so the body gets no r field and no token, sign or
     * did header is sent.
     */
    static public ApiRequest createWithLocation(String apiName, GWBaseRequestModel model) {
        ApiRequest request = new ApiRequest(apiName, model);
        request.locationEnabled = true;
        return request;
    }

    static public ApiRequest createWithLogin(String apiName, GWBaseRequestModel model) {
        ApiRequest request = new ApiRequest(apiName, model);
        request.setSignRequired(true);
        request.setTokenRequired(true);
        return request;
    }

    public RequestParams createParams() {
        StringEntity entity = null;
        RequestParams params = new RequestParams();

        // Location is best effort: with no info from LocationHelper, the headers are skipped and
        // the request still goes out. ll is latitude#longitude, e.g. 31.2#121.4, and area joins
        // province, city and district with #.
        if (isLocationEnabled()) {
            LocationInfo loc = LocationHelper.getInstance().getLocationInfo();
            if (loc != null) {
                params.setHeader("ll", loc.latitude + "#" + loc.longitude);
                params.setHeader("area", loc.province + "#" + loc.city + "#" + loc.district);
            }
        }

        // The body is built once, and that same string goes into the entity, the signature and the
        // log.
        String body = buildBody();

        try {
            entity = new StringEntity(body, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            // A null return means no params were built; callers must check for it before sending.
            return null;
        }
        params.setBodyEntity(entity);

        params.setHeader("content-type", "application/json");
        params.setHeader("Accept-Encoding", "gzip");

        if (isTokenRequired()) {
            String token = GWLoginManager.getInstance().getToken();
            params.setHeader("token", token);
            // The signature covers the body including its r field, so changing the body after this
            // point would make sign disagree with the payload.
            params.setHeader("sign", SignUtils.signParams(body, token));

            // The device id is fetched only when AppConfig.token is empty; the call comes before
            // the read, so anything it stores there reaches the did header.
            if (TextUtils.isEmpty(AppConfig.token)) {
                AppUtils.getDeviceUuid((Activity) null);
            }
            params.setHeader("did", AppConfig.token);
        }

        Logger.verbose("前端发送：" + body);
        return params;
    }

    public void setModel(GWBaseRequestModel model) {
        this.model = model;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setTokenRequired(boolean tokenRequired) {
        this.tokenRequired = tokenRequired;
    }

    public String getApiName() {
        return apiName;
    }

    /**
     * Splices an r field into serialized JSON by dropping the last character (the closing brace)
     * and re-closing the object; e.g. {"orderNo":"A1"} becomes {"orderNo":"A1","r":"<value>"}. It
     * does nothing when tokenRequired is false or body is null.
     */
    protected String appendRandom(String body) {
        if (tokenRequired && body != null) {
            body = body.substring(0, body.length() - 1);
            body += (",\"r\":\"" + SignUtils.randomString() + "\"}");
        }
        return body;
    }

    public void setSignRequired(boolean signRequired) {
        this.signRequired = signRequired;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isTokenRequired() {
        return this.tokenRequired;
    }

    /**
     * With no model, the body is {} or, when a token is required, just {"r":"<value>"}; with a
     * model, Gson writes its non-null fields and appendRandom adds r.
     */
    protected String buildBody() {
        String body = "{}";
        if (model == null) {
            if (tokenRequired) {
                body = "{\"r\":\"" + SignUtils.randomString() + "\"}";
            }
        } else {
            Gson gson = new Gson();
            body = gson.toJson(model);
            body = appendRandom(body);
        }
        return body;
    }

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

}
