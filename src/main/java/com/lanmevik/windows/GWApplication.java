/*
 * At process start, initializes AppConfig, sets the server base URL from a string resource and
 * triggers auto-login, all before super.onCreate().
 */
package com.lanmevik.windows;

import android.app.Activity;
import android.app.Application;

import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ServerUrl;
import com.lanmevik.utils.AppConfig;

import java.util.ArrayList;

/**
 * 应用程序上下文对象
 * 客户化需从此类继承
 *
 */
public class GWApplication extends Application {
    ArrayList<Activity> activities = new ArrayList<>();
    @Override
    public void onCreate() {
        AppConfig.init(getApplicationContext());
        initialize();
        super.onCreate();
    }

    /**
     * 初始化系统
     */
    protected void initialize() {
        // A subclass that overrides initialize skips both steps unless it calls
        // super.initialize().
        ServerUrl.baseUrl = getString(R.string.server_url);
        GWLoginManager.getInstance().autoLogin();
    }
}
