/*
 * Lets a signed-in user change their password using three fields (old, new and repeated new) and a
 * confirm button. Each field has a tap target that switches it between masked and plain text.
 * onClick checks the trimmed fields and calls submitPasswordChange, which sends an update request;
 * the reply comes back as the event built by getBaseEvent. returnDataHandle receives that event
 * from the bus, and on status 0 it stores the returned user in LoginSession and closes the screen.
 */
package com.lanmevik.activities.personaldata.motifpassword;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import org.apache.commons.codec.digest.DigestUtils;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.personaldata.event.GWPersonModifyPasswordEvent;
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

public class GWModifyPasswordActivity extends GWBaseActivity implements OnClickListener, BaseEventProvider {
    /**
     * Each flag is true while its field shows plain text. All start false to match the masked
     * fields, and onClick flips a flag only after it has changed that field's input type.
     */
    private boolean oldPasswordVisible = false; // 旧密码
    private boolean newPasswordVisible = false; // 新密码
    private boolean confirmPasswordVisible = false; // 确认密码

    private LinearLayout oldPasswordToggle; // 旧密码切换显示按钮
    private LinearLayout newPasswordToggle; // 新密码切换显示按钮
    private LinearLayout confirmPasswordToggle; // 确认密码切换显示按钮

    private GWEditText oldPasswordEdit; // 旧密码输入框
    private GWEditText newPasswordEdit; // 新密码输入框
    private GWEditText confirmPasswordEdit; // 确认密码输入框
    private Button ensureButton; // 确定按钮


    /**
     * Both passwords go through DigestUtils.md5Hex before they are put in the request, so the request
     * never holds the typed text. Arguments are new password first, then old.
     */
    private void submitPasswordChange(String newPassword, String oldPassword) {
        GWModifyRequest request = new GWModifyRequest();
        request.setOldPwd(DigestUtils.md5Hex(oldPassword));
        request.setPwd(DigestUtils.md5Hex(newPassword));

        // The reply is parsed as GWLoginRespons and delivered inside a new
        // GWPersonModifyPasswordEvent, which is the type returnDataHandle subscribes to.
        EventRequest responseEvent = EventRequest.create(this, false, GWLoginRespons.class, getBaseEvent());
        // The request goes to updatePersonUrl, the same endpoint the nickname screen uses.
        NetworkManager.getInstance().send(ApiRequest.createWithLogin(ApiUrls.updatePersonUrl, request), responseEvent);
    }

    @Override
    protected void setupTitle(String title, Boolean showBackIcon, int fragmentResId, int presenterResId) {
        // The incoming title and back-icon arguments are replaced: the title comes from
        // R.string.xiugai_passpord, the back icon is always on, and the layout is
        // R.layout.modify_password. The views below are looked up only after this call.
        super.setupTitle(getString(R.string.xiugai_passpord), true, R.layout.modify_password, presenterResId);
        oldPasswordEdit = (GWEditText) findViewById(R.id.id_retrieve_password_activity_password_text1);
        newPasswordEdit = (GWEditText) findViewById(R.id.id_retrieve_password_activity_password_text2);
        confirmPasswordEdit = (GWEditText) findViewById(R.id.id_retrieve_password_activity_password_text3);

        oldPasswordToggle = (LinearLayout) findViewById(R.id.id_retrieve_password_activity_display_password_btn1);
        newPasswordToggle = (LinearLayout) findViewById(R.id.id_retrieve_password_activity_display_password_btn2);
        confirmPasswordToggle = (LinearLayout) findViewById(R.id.id_retrieve_password_activity_display_password_btn3);
        ensureButton = (Button) findViewById(R.id.id_password_ensure);

        // All four clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        oldPasswordToggle.setOnClickListener(this);
        newPasswordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
    }

    @Override
    public GWBaseEvent getBaseEvent() {
        return new GWPersonModifyPasswordEvent();
    }

    @Override
    public GWBaseEvent getBaseEvent(String key) {
        // This screen uses no keyed events, so the keyed lookup returns null.
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_retrieve_password_activity_display_password_btn1:
                // The flag still holds the old state here. False means the field is masked, so
                // this branch reveals it, and the flag is flipped afterwards.
                if (!oldPasswordVisible) {
                    // 显示密码
                    oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 隐藏密码
                    oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the caret at the end of the text after the input type changes, so further
                // typing appends.
                oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
                oldPasswordVisible = !oldPasswordVisible;
                break;
            case R.id.id_retrieve_password_activity_display_password_btn2:
                if (!newPasswordVisible) {
                    // 显示密码
                    newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 隐藏密码
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                newPasswordEdit.setSelection(newPasswordEdit.getText().length());
                newPasswordVisible = !newPasswordVisible;
                break;

            case R.id.id_retrieve_password_activity_display_password_btn3:
                if (!confirmPasswordVisible) {
                    // 显示密码
                    confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 隐藏密码
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
                confirmPasswordVisible = !confirmPasswordVisible;
                break;
            case R.id.id_password_ensure:
                // All three values are trimmed, so " abc " is checked and sent as "abc", and a
                // field of only spaces counts as empty.
                String oldPassword = oldPasswordEdit.getText().toString().trim();//旧密码

                String newPassword = newPasswordEdit.getText().toString().trim();//新密码

                String confirmPassword = confirmPasswordEdit.getText().toString().trim();//确认密码

                // The checks run in order: old, new, confirm, then match. The first failure shows
                // its message and returns, so only one message appears and nothing is sent.
                if (oldPassword.equals("")) {

                    ToastUtils.showToast(R.string.marked_words2_3);
                    return;
                }

                if (newPassword.equals("")) {

                    ToastUtils.showToast(R.string.marked_words2_2);
                    return;
                }

                if (confirmPassword.equals("")) {

                    ToastUtils.showToast(R.string.marked_words2_4);
                    return;
                }

                // The comparison uses the trimmed text, so "abc" and "abc " count as equal. The
                // old password is never compared with the new one.
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtils.showToast(R.string.password_nosame);
                    return;
                }
                AppUtils.hideKeyboard(this, confirmPasswordEdit);

                // The new password goes first, matching submitPasswordChange's parameter order.
                submitPasswordChange(newPassword, oldPassword);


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
    public void returnDataHandle(GWPersonModifyPasswordEvent response) {

        Object object = response.getTarget();
        // A null target ends the handler with no message and no change, leaving the typed fields
        // in place for another try.
        if (object == null) {

            //TODO 显示网络异常错误或超时
            return;
        }
        // The cast matches the GWLoginRespons class that submitPasswordChange named for the reply.
        GWLoginRespons result = (GWLoginRespons) object;
        GWUserEntity userEntity = result.userEntity;
        // Only status 0 saves the returned user, shows the success message and leaves the screen.
        // Any other status leaves the user and the fields as they are with no message.
        if (result.getStatus() == 0) {
            LoginSession.getInstance().setUserEntity(userEntity);//写入保存
            ToastUtils.showToast(R.string.modify_suss);
            onReturnPressed();
        }

    }
}
