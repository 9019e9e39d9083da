/*
 * Sends every API request as a POST through one HttpUtils. A progress indicator is shown under the
 * request's tag while the request runs. The body is parsed into the requested class, or into a
 * JSONObject if no class is given. The request's event is then posted on the bus with the parsed
 * object as target. A network failure posts the same event with a null target and also broadcasts
 * "request_failure".
 */
package com.lanmevik.network;

import android.content.Intent;

import com.google.gson.Gson;
import com.lanmevik.busEvent.BusEventManager;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.ProgressManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 网络请求
 */
public class NetworkManager {

    private static NetworkManager instance = null;

    private final HttpUtils httpUtils = new HttpUtils();

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void send(ApiRequest request, final EventRequest eventRequest) {
        // Registers the object held in eventRequest.bus with the event bus. Duplicates and null
        // are ignored by BusEventManager.
        BusEventManager.register(eventRequest.bus);
        // The tag serves as both the progress key and its text. With no tag, no progress is shown.
        final String progressKey = request.getTag();
        if (progressKey != null) {
            ProgressManager.show(progressKey, progressKey, eventRequest.cancelable);
        }
        String api = request.getApiName();
        // Any name starting with "http", https included, is used as it is. "api/park/list" becomes
        // ServerUrl.baseUrl + "api/park/list".
        String url = api.startsWith("http") ? api : ServerUrl.baseUrl + api;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, request.createParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logger.verbose("后台返回：" + responseInfo.result);
                // A body that fails to parse gives a null target, which subscribers cannot tell
                // apart from a network failure.
                deliver(eventRequest, parse(eventRequest, responseInfo.result), progressKey);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.debug("请求失败：" + msg);
                deliver(eventRequest, null, progressKey);
                // Sent after the event has been posted with a null target.
                AppConfig.context.sendBroadcast(new Intent("request_failure"));
            }
        });
    }

    private Object parse(EventRequest eventRequest, String body) {
        try {
            // No response class means a JSONObject. A body that is not a JSON object, such as an
            // array, fails here and yields null.
            if (eventRequest.responseClass == null) {
                return new JSONObject(body);
            }
            return new Gson().fromJson(body, eventRequest.responseClass);
        } catch (Exception e) {
            Logger.logException("解析失败", e);
            return null;
        }
    }

    private void deliver(EventRequest eventRequest, Object target, String progressKey) {
        if (progressKey != null) {
            // The progress indicator is closed before the event is posted, so subscribers act with
            // it already gone.
            ProgressManager.cancel(progressKey);
        }
        // With no event, the response is dropped once the progress is cleared.
        if (eventRequest.event != null) {
            eventRequest.event.setTarget(target);
            BusEventManager.post(eventRequest.event);
        }
    }
}
