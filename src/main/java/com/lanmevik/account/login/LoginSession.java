/*
 * Keeps the in-memory login state, the current user entity and a logged-in flag, in a lazily
 * created shared instance. setUserEntity sets both; clear resets both.
 */
package com.lanmevik.account.login;

import android.os.Bundle;

import com.lanmevik.network.UrlConfig;
import com.lanmevik.network.netdata.login.GWUserEntity;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;

public class LoginSession {
	private static LoginSession instance = null;
	private GWUserEntity userEntity = null;
	private Boolean loggedIn = false;
	private Boolean loginPending = false;

	public static LoginSession getInstance() {
		if (instance == null)
			instance = new LoginSession();
		return instance;

	}

	public LoginSession() {

	}

	public void setUserEntity(GWUserEntity user) {
		userEntity = user;
		loggedIn = true;
	}

	public GWUserEntity getUserEntity() {
		if (userEntity == null) {
			return null;
		}

		return userEntity;
	}

	public void clear() {
		userEntity = null;
		loggedIn = false;
	}

	/**
	 * True only when a user entity is set and the flag is true.
	 */
	public Boolean isLoggedIn() {
		if (userEntity != null && loggedIn == true) {
			return true;
		}

		return false;
	}

	public Boolean checkLogin() {
		Boolean isLogined= isLoggedIn();
		if (!isLogined) {
			Bundle bundle = new Bundle();
			bundle.putString("webUrl", UrlConfig.getLoginThrowUrl()
					+ AppConfig.token);
			bundle.putString("title", "登录");
			ActivityNavigator.startActivity(GWActivityNames.LOGINWEB, bundle);
		}
		// Inverted result: true means the user was not logged in and the login web page, built
		// from the login URL with AppConfig.token appended, has been opened.
		return isLogined ? false : true;
	}

}
