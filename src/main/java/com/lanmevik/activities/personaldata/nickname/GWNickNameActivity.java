/*
 * Lets a signed-in user change their nickname. onClick trims the text and rejects it if it holds
 * listed punctuation, holds characters outside the accepted code-unit ranges, is empty, or is
 * longer than 16 bytes in GBK. If it passes, onClick hides the keyboard and calls submitNickname.
 * The reply arrives as a GWNickNameEvent in returnDataHandle, which on status 0 stores the
 * returned user in LoginSession and closes the screen.
 */
package com.lanmevik.activities.personaldata.nickname;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.baidu.navisdk.util.common.StringUtils;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.personaldata.event.GWNickNameEvent;
import com.lanmevik.base.GWEditText;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.login.GWLoginRespons;
import com.lanmevik.network.netdata.login.GWUserEntity;
import com.lanmevik.network.netdata.modift.GWModifyRequest;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GWNickNameActivity extends GWBaseActivity implements OnClickListener, BaseEventProvider {


    private Button ensureButton; // 确定按钮
    private GWEditText nicknameEdit; // 修改昵称



    /**
     * Returns true for any char outside 0x0, tab, line feed, carriage return, 0x20–0xD7FF and
     * 0xE000–0xFFFD. A Java char is one UTF-16 unit, so both halves of a surrogate pair
     * (0xD800–0xDFFF) are flagged. This means any character outside the Basic Multilingual Plane,
     * such as many emoji, is rejected. Control codes such as 0x1 are flagged too.
     */
    private boolean isInvalidChar(char c) {
        return !(c == 0x0
                || c == 0x9
                || c == 0xA
                || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF));
    }

    private boolean containsInvalidChar(String input) {
        // Empty input returns false here, so an empty nickname reaches the later empty check and
        // gets its own message.
        if (StringUtils.isEmpty(input)) {

            return false;
        }

        for (int i = 0, len = input.length(); i < len; ++i) {
            if (isInvalidChar(input.charAt(i))) {
                return true;
            }
        }
        return false;

    }

    private void submitNickname(String nickname) {
        GWModifyRequest request = new GWModifyRequest();
        request.setNickName(nickname);
        EventRequest responseEvent = EventRequest.create(this, false, GWLoginRespons.class, getBaseEvent());
        NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.updatePersonUrl, request), responseEvent);
    }

    @Override
    protected void setupTitle(String title, Boolean showBackIcon, int fragmentResId, int presenterResId) {
        super.setupTitle(getString(R.string.modify_nickname), true, R.layout.modify_nick_name, presenterResId);
        nicknameEdit = (GWEditText) findViewById(R.id.nickname_edittext);
        ensureButton = (Button) findViewById(R.id.id_nickname_ensure);
        ensureButton.setOnClickListener(this);
    }

    @Override
    public GWBaseEvent getBaseEvent() {
        return new GWNickNameEvent();
    }

    @Override
    public GWBaseEvent getBaseEvent(String key) {
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_nickname_ensure:
                String nickname = nicknameEdit.getText().toString().trim();


                // A character class of ASCII and full-width punctuation. find() succeeds if any
                // single character of the nickname is in it, so "tom#1" is rejected, while
                // letters, digits, underscore and hyphen pass.
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(nickname);


                if (m.find()) {
                    ToastUtils.showToast("禁止输入特殊字符");

                    return;
                }

                if (containsInvalidChar(nickname)) {

                    ToastUtils.showToast("禁止输入表情字符");
                    return;
                }

                if (nickname.equals("")) {

                    ToastUtils.showToast(R.string.nickname_noisnull);
                    return;
                }
                try {
                    // The limit counts GBK bytes, not characters. ASCII takes one byte and common
                    // Chinese characters take two, so 16 letters or 8 Chinese characters pass,
                    // while 9 Chinese characters (18 bytes) fail.
                    if (nickname.getBytes("gbk").length > 16) {

                        ToastUtils.showToast(R.string.nickname_changdu);
                        return;
                    }

                    AppUtils.hideKeyboard(this, nicknameEdit);
                    submitNickname(nickname);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void returnDataHandle(GWNickNameEvent response) {

        Object object = response.getTarget();
        if (object == null) {

            //TODO 显示网络异常错误或超时
            return;
        }
        // The cast matches the GWLoginRespons class named in submitNickname. Any status other than
        // 0 leaves the session and the screen unchanged, with no message.
        GWLoginRespons result = (GWLoginRespons) object;
        GWUserEntity userEntity = result.userEntity;
        if (result.getStatus() == 0) {
            LoginSession.getInstance().setUserEntity(userEntity);//写入保存
            ToastUtils.showToast(R.string.modify_suss);
            onReturnPressed();
        }

    }

}
