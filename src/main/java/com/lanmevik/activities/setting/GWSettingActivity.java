/*
 * Settings screen with about, help, update check and logout entries. About and help open web
 * screens, passing the "webUrl" and "title" keys that GWBaseWebViewActivity reads from the params
 * bundle. The logout button is shown only to a logged-in user. Its visibility is decided once,
 * while the title is built, and is not refreshed later.
 */
package com.lanmevik.activities.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsatro.update.GWUpdateChecker;
import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

/**
 * 设置界面
 */
public class GWSettingActivity extends GWBaseActivity {

	@Override
	protected void setupTitle(String title, Boolean showBack, int layoutId, int titleId) {
		// The caller's arguments are ignored in favour of this screen's title and layout.
		super.setupTitle(getString(R.string.setting_activity_title), true, R.layout.setting_activity, R.layout.title_layout);
		TextView aboutText = (TextView) findViewById(R.id.id_setting_activity_about_text);
		TextView helpText = (TextView) findViewById(R.id.id_setting_activity_help_text);
		TextView updateText = (TextView) findViewById(R.id.id_setting_activity_update_text);
		Button logoutButton = (Button) findViewById(R.id.id_setting_activity_logout_button);

		aboutText.setOnClickListener(this);
		helpText.setOnClickListener(this);
		updateText.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		// 未登录时不显示退出登录
		logoutButton.setVisibility(LoginSession.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_setting_activity_about_text://关于我们
			Bundle aboutBundle = new Bundle();
			aboutBundle.putString("webUrl", UrlConfig.getAboutUrl());
			aboutBundle.putString("title", getString(R.string.setting_activity_about));
			ActivityNavigator.startActivity(GWActivityNames.ABOUTWEACTIVITY, aboutBundle);
			break;
		case R.id.id_setting_activity_help_text://使用帮助
			Bundle helpBundle = new Bundle();
			helpBundle.putString("webUrl", UrlConfig.getHelpUrl());
			helpBundle.putString("title", getString(R.string.setting_activity_help));
			ActivityNavigator.startActivity(GWActivityNames.USHELPACTIVITY, helpBundle);
			break;
		case R.id.id_setting_activity_update_text://检查更新
			// The update check goes to GWUpdateChecker. This screen only triggers it.
			GWUpdateChecker.getInstance().checkVersion(true);
			break;
		case R.id.id_setting_activity_logout_button://退出登录
			// Logout is requested first, then the settings screen closes.
			GWLoginManager.getInstance().logout();
			finish();
			break;
		default:
			break;
		}
	}
}
