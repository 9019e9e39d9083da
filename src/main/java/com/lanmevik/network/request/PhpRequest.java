/*
 * Sends the same JSON as ApiRequest, but as a form body field named text_json rather than a raw
 * JSON entity. It reuses the inherited buildBody, so the r field is added as in the parent. The
 * token, sign and did values become body fields instead of headers. Both factories here turn the
 * token flag on, so every request made through them carries them.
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
import com.lidroid.xutils.http.RequestParams;

public class PhpRequest extends ApiRequest {
    public PhpRequest(String apiName, GWBaseRequestModel model) {
        super(apiName, model);
    }

    /**
     * createParams reads only the token flag, so this and createWithLogin produce the same
     * fields.
     */
    public static ApiRequest create(String api, GWBaseRequestModel model) {
        ApiRequest request = new PhpRequest(api, model);
        request.setTokenRequired(true);
        return request;
    }

    public static ApiRequest createWithLogin(String api, GWBaseRequestModel model) {
        ApiRequest request = new PhpRequest(api, model);
        request.setSignRequired(true);
        request.setTokenRequired(true);
        return request;
    }

    /**
     * Unlike the parent, this has no encoding step that can fail, so it never returns null, and it
     * sets no content-type or Accept-Encoding header.
     */
    @Override
    public RequestParams createParams() {
        RequestParams params = new RequestParams();

        // 坐标值有效时，添加坐标和地区参数
        if (isLocationEnabled()) {
            LocationInfo loc = LocationHelper.getInstance().getLocationInfo();
            if (loc != null) {
                params.addBodyParameter("ll", loc.latitude + "#" + loc.longitude);
                params.addBodyParameter("area", loc.province + "#" + loc.city + "#" + loc.district);
            }
        }
        // text_json is signed after buildBody appends r, so the sign field covers exactly the text
        // sent.
        String text_json = buildBody();
        params.addBodyParameter("text_json", text_json);
        if (isTokenRequired()) {
            String token = GWLoginManager.getInstance().getToken();
            params.addBodyParameter("token", token);
            params.addBodyParameter("sign", SignUtils.signParams(text_json, token));
            if (TextUtils.isEmpty(AppConfig.token)) {
                AppUtils.getDeviceUuid((Activity) null);
            }
            params.addBodyParameter("did", AppConfig.token);
        }
        Logger.verbose("PHP前端发送：" + text_json);
        return params;

    }

}
