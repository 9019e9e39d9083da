/*
 * Reads and writes app settings in the preferences held by AppConfig. It stores plain strings, the
 * saved login (token, phone and login type) and the place search history as JSON. Missing keys
 * read as empty strings. Each write calls commit, so the data is stored synchronously before the
 * method returns.
 */
package com.lanmevik.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevik.account.login.GWLoginType;
import com.lanmevik.account.login.LoginInfo;
import com.lanmevik.network.netdata.findyard.GWSearchRecordResponse;

import java.util.List;

/**
 * 本地配置存取
 */
public class PrefsStore {

    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_PHONE = "login_phone";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_SEARCH_RECORD = "search_record";

    public static String getString(String key) {
        return AppConfig.prefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        AppConfig.prefs.edit().putString(key, value).commit();
    }

    /**
     * An empty token clears the saved login; phone and type may be null.
     */
    public static void saveLogin(String token, String phone, GWLoginType loginType) {
        SharedPreferences.Editor editor = AppConfig.prefs.edit();
        // Nulls become "", so loadUserInfo reads back the same value as for a key that was never
        // set.
        editor.putString(KEY_TOKEN, token == null ? "" : token);
        editor.putString(KEY_PHONE, phone == null ? "" : phone);
        editor.putString(KEY_LOGIN_TYPE, loginType == null ? "" : loginType.toString());
        // A single commit stores all three keys together.
        editor.commit();
    }

    public static void loadUserInfo(LoginInfo info) {
        info.token = getString(KEY_TOKEN);
        info.phone = getString(KEY_PHONE);
        // Rebuilds the type from the toString text that saveLogin wrote. What an empty text maps
        // to is decided by GWLoginType.getLoginType.
        info.loginType = GWLoginType.getLoginType(getString(KEY_LOGIN_TYPE));
    }

    /** null when nothing is saved. */
    public static List<GWSearchRecordResponse> getSearchRecords() {
        // clearSearchData stores "", which also parses to null rather than an empty list.
        return new Gson().fromJson(getString(KEY_SEARCH_RECORD), new TypeToken<List<GWSearchRecordResponse>>() {}.getType());
    }

    public static void saveSearchRecords(List<GWSearchRecordResponse> records) {
        // Each save replaces the whole list. A null list is written as "null", which reads back as
        // null.
        putString(KEY_SEARCH_RECORD, new Gson().toJson(records));
    }

    public static void clearSearchData() {
        putString(KEY_SEARCH_RECORD, "");
    }
}
