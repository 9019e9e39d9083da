/*
 * Holds the saved login token, phone and type; load fills the fields from PrefsStore and save
 * writes them back.
 */
package com.lanmevik.account.login;

import com.lanmevik.utils.PrefsStore;

public class LoginInfo {
	public String token = "";
	public String phone = "";
	public GWLoginType loginType = null;

	public void load() {
		PrefsStore.loadUserInfo(this);
	}

	public void save() {
		PrefsStore.saveLogin(token, phone, loginType);
	}

}
