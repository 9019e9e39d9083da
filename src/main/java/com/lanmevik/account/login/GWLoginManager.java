/*
 * Handles account login by password, by a given token, and by auto-login from the stored token.
 * Requests go out through NetworkManager, and each response comes back as a bus event whose type
 * getBaseEvent(url) picks, so each @Subscribe handler receives only replies for its own kind of
 * request. A successful handler stores the user in LoginSession and posts GWUserLoginSuccessEvent.
 * Password login also persists token, phone and type through LoginInfo. loginInfo is loaded from
 * preferences on construction and reloaded by autoLogin and logout.
 */
package com.lanmevik.account.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.lanmevik.account.login.event.GWAutologinEvent;
import com.lanmevik.account.login.event.GWGetTokenAutoEvent;
import com.lanmevik.account.login.event.GWLoginEvent;
import com.lanmevik.account.login.event.GWUserLoginSuccessEvent;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.BusEventManager;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.login.GWAutologinRequest;
import com.lanmevik.network.netdata.login.GWLoginRequest;
import com.lanmevik.network.netdata.login.GWLoginRespons;
import com.lanmevik.network.netdata.login.GWUserEntity;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.PrefsStore;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.squareup.otto.Subscribe;

import org.apache.commons.codec.digest.DigestUtils;

public class GWLoginManager implements BaseEventProvider {
	protected LoginInfo loginInfo = null;
	public static GWLoginManager instance = null;
	private Boolean loginInProgress = false;
	private Boolean autoLoginInProgress = false;
	private Handler handler = new Handler();

	public GWLoginManager() {
		loginInfo = new LoginInfo();
		loginInfo.load();
	}

	/**
	 * Lazily created on first call; the constructor reads the saved login from preferences, so the
	 * token is available before any request.
	 */
	public static GWLoginManager getInstance() {
		if (instance == null)
			instance = new GWLoginManager();

		return instance;
	}

	/**
	 * Sends the stored token to autoLoginUrl; because the event comes from
	 * getBaseEvent(autoLoginUrl), the reply arrives as a GWAutologinEvent in autologinHandle.
	 */
	private void requestAutoLogin() {
		GWAutologinRequest autoLoginRequest = new GWAutologinRequest();
		autoLoginRequest.setToken(loginInfo.token);
		EventRequest eventRequest = EventRequest.create(this, true,
				GWLoginRespons.class, getBaseEvent(ApiUrls.autoLoginUrl));
		NetworkManager
				.getInstance()
				.send(ApiRequest.createWithLocation(ApiUrls.autoLoginUrl,
						autoLoginRequest), eventRequest);
	}

	/**
	 * 
	 * providers
	 * */

	@Override
	public GWBaseEvent getBaseEvent() {
		// Posted after every successful login, whichever path produced it.
		return new GWUserLoginSuccessEvent();
	}

	@Override
	public GWBaseEvent getBaseEvent(String url) {
		// "GETTOKEN" is not a URL but a key: token login shares autoLoginUrl with auto-login yet
		// needs its own event so its handler can also open the home page. An unknown key gives
		// null.
		if (url.equals(ApiUrls.loginUrl))
			return new GWLoginEvent();
		else if (url.equals(ApiUrls.autoLoginUrl))
			return new GWAutologinEvent();
		else if (url.equals("GETTOKEN"))
			return new GWGetTokenAutoEvent();
		return null;
	}

	/**
	 * 
	 * login events handler
	 * */
	@Subscribe
	public void autologinHandle(GWAutologinEvent event) {
		Object result = event.getTarget();
		// Only a GWLoginRespons target is handled; any other result leaves the progress flags set.
		if (result != null && result instanceof GWLoginRespons) {
			GWLoginRespons respons = (GWLoginRespons) result;
			GWUserEntity userEntity = respons.userEntity;
			loginInProgress = false;
			autoLoginInProgress = false;
			LoginSession.getInstance().setUserEntity(userEntity);
			BusEventManager.post(getBaseEvent());
		}
	}

	@Subscribe
	public void tokenAutologinHandle(GWGetTokenAutoEvent event) {
		Object result = event.getTarget();
		if (result != null && result instanceof GWLoginRespons) {
			GWLoginRespons respons = (GWLoginRespons) result;
			GWUserEntity userEntity = respons.userEntity;
			loginInProgress = false;
			autoLoginInProgress = false;
			LoginSession.getInstance().setUserEntity(userEntity);
			BusEventManager.post(getBaseEvent());
			// Unlike auto-login, a token login ends by navigating to the home page.
			ActivityNavigator.startActivity(GWActivityNames.HOME_PAGE_ACTIVITY);
		}
	}

	@Subscribe
	public void userLoginHandle(GWLoginEvent event) {
		Object result = event.getTarget();
		if (result != null) {
			GWLoginRespons respons = (GWLoginRespons) result;
			GWUserEntity userEntity = respons.getUserEntity();
			loginInProgress = false;
			autoLoginInProgress = false;
			// 登录被拒（密码错误、用户不存在）时没有用户信息，由登录界面提示
			if (respons.getStatus() != 0) {
				return;
			}
			// Reached only for status 0; the token is saved with type SERVER so a later autoLogin
			// can reuse it.
			loginInfo.token = respons.getToken();
			loginInfo.phone = userEntity.getPhone();
			loginInfo.loginType = GWLoginType.SERVER;
			loginInfo.save();
			LoginSession.getInstance().setUserEntity(userEntity);
			BusEventManager.post(getBaseEvent());
		}
	}

	/**
	 * 
	 * login
	 * */

	public String getToken() {
		return loginInfo.token;
	}

	public void autoLogin() {
		loginInfo.load();
		// Reloads preferences first, then starts a request only when a token was saved; with an
		// empty token nothing is sent and the flags stay unchanged.
		if (!loginInfo.token.equals("")) {
			loginInProgress = true;
			autoLoginInProgress = true;
			requestAutoLogin();
		}
	}

	public void logout() {
		// Clears the saved login, then rebuilds loginInfo from the cleared preferences so memory
		// and storage agree.
		PrefsStore.saveLogin("", null, null);
		LoginSession.getInstance().clear();
		loginInfo = new LoginInfo();
		loginInfo.load();

		autoLoginInProgress = false;
		loginInProgress = false;
	}

	public void loginWithPassword(String password, String username) {
		// Null or empty password or username makes the call a silent no-op.
		if (password != null && !"".equals(password) && username != null
				&& !"".equals(username)) {
			loginInProgress = true;
			autoLoginInProgress = false;

			GWLoginRequest loginRequest = new GWLoginRequest();
			loginRequest.setPhone(username);
			// Only the MD5 hex digest of the password is sent, a 32-character lowercase hex
			// string.
			String hashPwd = DigestUtils.md5Hex(password);
			loginRequest.setPwd(hashPwd);
			// AppConfig.token is sent as the device id; when it is empty, AppUtils.getDeviceUuid
			// is called first, with a null Activity.
			if(TextUtils.isEmpty(AppConfig.token)){
				AppUtils.getDeviceUuid((Activity) null);
			}
			loginRequest.setDid(AppConfig.token);
			EventRequest eventRequest = EventRequest.create(this, true,
					GWLoginRespons.class, getBaseEvent(ApiUrls.loginUrl));
			NetworkManager.getInstance().send(
					ApiRequest.createWithLocation(ApiUrls.loginUrl,
							loginRequest), eventRequest);
		}
	}

	/**
	 * The token is saved before the request is sent, so it persists whatever the reply is; the
	 * progress flags are cleared rather than set.
	 */
	public void loginWithToken(String token) {
		loginInProgress = false;
		autoLoginInProgress = false;
		loginInfo.token = token;
		loginInfo.loginType = GWLoginType.SERVER;
		loginInfo.save();
		requestTokenLogin();
	}

	/**
	 * Same endpoint as auto-login, but the "GETTOKEN" key routes the reply to
	 * tokenAutologinHandle.
	 */
	public void requestTokenLogin() {
		GWAutologinRequest autoLoginRequest = new GWAutologinRequest();
		autoLoginRequest.setToken(loginInfo.token);
		EventRequest eventRequest = EventRequest.create(this, true,
				GWLoginRespons.class, getBaseEvent("GETTOKEN"));
		NetworkManager
				.getInstance()
				.send(ApiRequest.createWithLocation(ApiUrls.autoLoginUrl,
						autoLoginRequest), eventRequest);
	}
}
