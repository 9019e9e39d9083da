/*
 * Shows the logged-in user's profile (nickname, masked phone, gender, head photo) and sends edits
 * back to the server. onResume calls refreshUserInfo, which reads the user from LoginSession and
 * fills the views. A gender change from the radio group is sent only while dataLoaded is true, so
 * checks made by code during a refresh are not sent. A photo change runs from the popup menu to
 * the camera (request 2) or the gallery (request 1), then to cropping (request 3), then an upload,
 * then a modify request carrying the uploaded image URL. Replies arrive as GWPersonGenderEvent or
 * GWPersonPhotoEvent, chosen by getBaseEvent(String), and the @Subscribe handlers store the
 * returned user in LoginSession.
 */
package com.lanmevik.activities.personaldata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.personaldata.event.GWPersonGenderEvent;
import com.lanmevik.activities.personaldata.event.GWPersonPhotoEvent;
import com.lanmevik.base.GWHeadImageView;
import com.lanmevik.baseclass.GWBaseActivity;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.ApiUrls;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.netdata.login.GWLoginRespons;
import com.lanmevik.network.netdata.login.GWUserEntity;
import com.lanmevik.network.netdata.modift.GWModifyRequest;
import com.lanmevik.network.request.ApiRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.network.upload.GWUploadFile;
import com.lanmevik.utils.Logger;
import com.lanmevik.utils.ProgressManager;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.windows.ActivityNavigator;
import com.lanmevik.windows.GWActivityNames;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.otto.Subscribe;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class GWPersonalDataActivity extends GWBaseActivity
        implements
        View.OnClickListener,
        BaseEventProvider
{

    // 头像
    private GWHeadImageView headImage;

    // 电话号码
    private TextView phoneText;


    // 昵称
    private TextView nameText;
    /**
     * Clicking this opens the nickname editor; refreshUserInfo writes the nickname here.
     */
    private TextView nickNameText;

    // 性别
    private RadioButton maleRadio;
    /**
     * Its label text is the value compared with the user's sex and sent as the new gender.
     */
    private RadioButton femaleRadio;

    // 密码
    private LinearLayout passwordLayout;
    // 手机号
    private LinearLayout phoneLayout;

    // 性别
    private RadioGroup sexGroup;

    // 更换头像
    private RelativeLayout updatePhotoLayout;

    /**
     * Replaced from LoginSession on every refresh; the upload callback writes the new image URL
     * into it before sending the update.
     */
    private GWUserEntity userEntity;

    // 换头像
    private PopupWindow photoPopup;

    // 头像路径
    private String photoPath;

    /**
     * Guards the radio group listener so that only user-made checks send a gender update.
     */
    private boolean dataLoaded = false;

    // 头像
    private void uploadHeadPhoto(String path)
    {
        // The same key is cancelled on every outcome, so the progress indicator for one upload is
        // closed by that key.
        ProgressManager.show("id_upload_head_photo", 120);
        GWUploadFile.getInstance().upload(path,
                GWUploadFile.UploadUseType.UploadUseTypeHeadPhoto, 70,
                new RequestCallBack<String>()
                {
                    @Override
                    public void onFailure(HttpException error, String msg)
                    {

                        ProgressManager.cancel("id_upload_head_photo");
                        ToastUtils.showToast("头像上传失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        // Cleared as soon as the upload answers, so a stale path is never uploaded
                        // again by a later crop result.
                        photoPath = null;
                        // 这里得到上传文件后的地址
                        JSONObject jsonObject = GWUploadFile.getInstance().parseResult(
                                responseInfo.result);
                        Logger.verbose(responseInfo.result);
                        if (jsonObject == null)
                        {
                            // onFailure is reused here to cancel the progress indicator and show
                            // the failure toast.
                            onFailure(null, "");
                            return;
                        } else
                        {
                            if (!jsonObject.has("img_url"))
                            {
                                onFailure(null, "");
                                return;
                            }

                            // Progress is cancelled only once img_url is known to be present; a
                            // JSONException after this point is only logged, with no toast.
                            ProgressManager.cancel("id_upload_head_photo");
                            try
                            {
                                String imgUrl = jsonObject.getString("img_url");
                                if (!TextUtils.isEmpty(imgUrl))
                                {
                                    //更新对象
                                    userEntity.setYphoto(imgUrl);
                                    headImage.resetLoading();
                                    headImage.setBitmapSource(userEntity
                                            .getYphoto());
                                    // The URL is sent to the server only when non-empty, so it is
                                    // stored on the account only after the upload has returned it.
                                    if (!userEntity.getYphoto().equals(""))
                                    {
                                        updatePhoto(userEntity.getYphoto());
                                    }
                                }

                            } catch (JSONException jsonException)
                            {
                                Logger.logException("上传头像失败:", jsonException);
                            }
                        }

                    }
                });

    }

    // 更改性别
    private void updateSex(String sex)
    {
        // The value sent is the radio button's label text, the same text refreshUserInfo compares
        // against.
        GWModifyRequest request = new GWModifyRequest();
        request.setSex(sex);
        // The mark passed to getBaseEvent picks which event type carries the reply to the matching
        // @Subscribe handler.
        EventRequest eventRequest = EventRequest.create(this, false,
                GWLoginRespons.class, getBaseEvent("UPDATEPERSONSEX"));

        NetworkManager.getInstance().send(
                ApiRequest.createWithLogin(ApiUrls.updatePersonUrl, request),
                eventRequest);

    }

    // 更新头像路径
    private void updatePhoto(String photoPath)
    {
        GWModifyRequest request = new GWModifyRequest();
        request.setPhoto(photoPath);
        EventRequest eventRequest = EventRequest.create(this, false,
                GWLoginRespons.class, getBaseEvent("UPDATEPERSONPHOTO"));

        // Both profile updates go to the same URL and differ only in which field of the request is
        // set.
        NetworkManager.getInstance().send(
                ApiRequest.createWithLogin(ApiUrls.updatePersonUrl, request),
                eventRequest);
    }

    // 显示对象数据
    private void refreshUserInfo()
    {
        // 显示时不回写性别
        dataLoaded = false;
        // Re-read on every resume so that edits made on the nickname, phone or password screens
        // show up here.
        this.userEntity = LoginSession.getInstance().getUserEntity();
        if (userEntity != null)
        {
            String strName = userEntity.getNickName();
            String strSex = userEntity.getSex();
            String strPhone = userEntity.getPhone();
            nickNameText.setText(strName);
            // Any value other than the female label, including an empty one, checks the male
            // button.
            if (!strSex.equals(femaleRadio.getText().toString().trim()))
            {
                this.maleRadio.setChecked(true);
            } else
            {
                this.femaleRadio.setChecked(true);
            }

            if (!strPhone.equals(""))
            {
                // Keeps the first 3 and everything from the 8th character on, so 12345678901
                // becomes 123****8901; a value shorter than 7 characters throws here.
                String phone = strPhone.substring(0, 3) + "****"
                        + strPhone.substring(7);
                this.phoneText.setText(phone);
            }

            headImage.resetLoading();
            headImage.setBitmapSource(userEntity.getPhoto());
        }
        // 空数据时设置默认图片
        else
        {
            headImage.resetLoading();
            headImage.setBitmapSource("");

        }

        // Set only after the radio button has been checked, so the change listener fired during
        // the refresh sends nothing.
        dataLoaded = true;
    }

    /*
     * 换头像的对话框
     */
    private void togglePhotoPopup()
    {
        // A null or hidden popup leads to a newly built one; a showing popup is dismissed.
        if ((photoPopup != null) && photoPopup.isShowing())
        {
            photoPopup.dismiss();
        } else
        {
            showPhotoPopup();
        }
    }

    /** menu */
    private void showPhotoPopup()
    {
        /** 动态加载布局文件 */
        View layout = getLayoutInflater().inflate(
                R.layout.update_head_portrait, null, false);

        // The last argument makes the popup focusable, so it takes key events such as back.
        photoPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        photoPopup.setAnimationStyle(R.style.AnimationFade);
        // A non-null background is what lets a PopupWindow react to touches outside it and to the
        // back key.
        photoPopup.setBackgroundDrawable(new BitmapDrawable());

        layout.measure(0, 0);
        photoPopup.setTouchable(true);
        photoPopup.setFocusable(true);

        photoPopup.showAtLocation((View) findViewById(R.id.info_main),
                Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        // A touch that reaches the menu layout itself dismisses the popup and drops the reference,
        // so the next toggle builds a fresh one; returning false leaves the event unconsumed.
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
            	 if((photoPopup != null) && photoPopup.isShowing())
            	 {	
            		photoPopup.dismiss();
            		photoPopup = null;
            	 }
                return false;
            }
        });

        // 设置菜单的显示位置
        photoPopup.showAsDropDown(updatePhotoLayout);
        LinearLayout dismissLayout = (LinearLayout) layout
                .findViewById(R.id.letme_dismiss); // 消失
        LinearLayout takePicturesLayout = (LinearLayout) layout
                .findViewById(R.id.letme_takingPictures); // 拍照
        LinearLayout pickLayout = (LinearLayout) layout
                .findViewById(R.id.letme_gallery); // 相册

        // 设置菜单项的监听器
        dismissLayout.setOnClickListener(this);
        takePicturesLayout.setOnClickListener(this);
        pickLayout.setOnClickListener(this);

    }

    // 初始化
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void setupTitle(String title, Boolean showType,
                              int showMessages, int layoutId)
    {
        // title
        super.setupTitle(getString(R.string.person_data), true,
                R.layout.personal_data, layoutId);
        // The views are looked up only after the super call, which is handed the page layout, so
        // the bindings live here rather than in onCreate.
        headImage = (GWHeadImageView) findViewById(R.id.person_head_view);// 头像
        nameText = (TextView) findViewById(R.id.person_name_text);// 昵称
        maleRadio = (RadioButton) findViewById(R.id.person_sex_nan_radiobutton);// 性别
        femaleRadio = (RadioButton) findViewById(R.id.person_sex_nv_radiobutton);// 性别

        // 密码
        passwordLayout = (LinearLayout) findViewById(R.id.person_layout_modify_password);
        phoneLayout = (LinearLayout) findViewById(R.id.person_layout_binding_phone);

        sexGroup = (RadioGroup) findViewById(R.id.person_sex_radiogroup);
        phoneText = (TextView) findViewById(R.id.person_phone_num);
        updatePhotoLayout = (RelativeLayout) findViewById(R.id.to_person_update_photo);
        nickNameText = (TextView) findViewById(R.id.person_motif_nick_name);

        // The listener also fires for setChecked calls in refreshUserInfo, which is why each
        // branch checks dataLoaded before sending.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == maleRadio.getId())
                {

                    maleRadio.setClickable(true);

                    if (dataLoaded)
                    {
                        String strNan = maleRadio.getText().toString()
                                .trim();

                        updateSex(strNan);
                    }

                } else if (checkedId == femaleRadio.getId())
                {
                    femaleRadio.setClickable(true);

                    if (dataLoaded)
                    {
                        String strNv = femaleRadio.getText().toString()
                                .trim();

                        updateSex(strNv);
                    }

                }

            }
        });

        // 设置监听器
        nameText.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        updatePhotoLayout.setOnClickListener(this);
    }

    @Override
    protected void onReturnPressed()
    {
        super.onReturnPressed();
    }

    @Override
    public GWBaseEvent getBaseEvent()
    {
        // There is no default event; every request here names a mark.
        return null;
    }

    // 修改资料事件消息应答
    @Override
    public GWBaseEvent getBaseEvent(String mark)
    {
        // Any mark other than UPDATEPERSONSEX, including UPDATEPERSONPHOTO, gets a photo event.
        if (mark.equals("UPDATEPERSONSEX"))
        {
            return new GWPersonGenderEvent();
        } else
        {
            return new GWPersonPhotoEvent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        try
        {
            // The codes match pickImage(1), takePhoto(2) and the last argument 3 given to
            // cropImage.
            if (requestCode == 1)// 从相册选取
            {
                if (data == null || "".equals(data))
                {
                    return;
                }
                Uri uri = data.getData();
                if (uri != null)
                {
                    // cropImage returns the path the cropped picture will be written to, kept for
                    // the request-3 result.
                    photoPath = ImageHelper.getInstance().cropImage(this,
                            uri, 120, 120, 3);
                }

            } else if (requestCode == 2)// 拍照选取
            {
                // photoPath holds the camera output path that takePhoto returned in onClick.
                if (!TextUtils.isEmpty(photoPath))
                {
                    File file = new File(photoPath);
                    if (!file.exists())
                    {
                        return;
                    }
                    Uri uri = Uri.fromFile(file);
                    photoPath = ImageHelper.getInstance().cropImage(this,
                            uri, 120, 120, 3);
                }
            } else if (requestCode == 3)// 裁剪图片
            {
                // A cancelled crop or a missing path ends the flow with nothing uploaded.
                if (photoPath == null || resultCode != RESULT_OK)// 取消裁剪时不上传
                {
                    return;
                }
                // 显示裁剪后的图片及上传图片
                headImage.resetLoading();
                headImage.setBitmapSource(photoPath);
                uploadHeadPhoto(photoPath);

            } else
            {

                headImage.resetLoading();
                // Any other request code shows the stored photo again.
                headImage.setBitmapSource(userEntity.getPhoto().equals("") ? "" : userEntity.getPhoto());
            }

        } catch (Exception e)
        {
            // On any exception the path is cleared so that a half-finished pick cannot be uploaded
            // later.
            ToastUtils.showToast("");
            photoPath = null;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 视图点击事件
    @Override
    public void onClick(View v)
    {
        // The base class sees every click first; the switch handles only this screen's ids.
        super.onClick(v);
        switch (v.getId())
        {
            //更换头像
            case R.id.to_person_update_photo:

                togglePhotoPopup();

                break;

            //头像资料昵称
            case R.id.person_motif_nick_name:

                ActivityNavigator.startActivity(GWActivityNames.MODIFYNICKNAME, null);
                break;

            //更换手机号码
            case R.id.person_layout_binding_phone:

                ActivityNavigator.startActivity(GWActivityNames.MODIFYPHONENUM, null);
                break;

            //更换密码
            case R.id.person_layout_modify_password:

                ActivityNavigator.startActivity(GWActivityNames.MODIFYPASSWORD, null);
                break;

          //更换头像拍照
            case R.id.letme_takingPictures:
                // The returned path is where the camera writes, read back when request 2 returns.
                photoPath = ActivityNavigator.takePhoto(2);
                break;
            //更换头像相册
            case R.id.letme_gallery:
                ActivityNavigator.pickImage(1);
                break;

            //更换头像（取消）
            case R.id.letme_dismiss:
                // Cancel only dismisses and keeps the popup reference, so togglePhotoPopup builds
                // a new popup next time.
                if ((photoPopup != null) && photoPopup.isShowing())
                {
                    photoPopup.dismiss();
                }
                break;
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshing on resume is also what first fills the views after setupTitle has bound them.
        refreshUserInfo();

    }


    // 获取修改个人信息返回的数据
    @Subscribe
    public void returnDataHandle(GWPersonGenderEvent event)
    {
        Object content = event.getTarget();

        if (content != null)
        {
            GWLoginRespons response = (GWLoginRespons) content;
            GWUserEntity userEntity = response.userEntity;

            if (response.getStatus() == 0)
            {
                // Only status 0 stores the returned user and shows the success toast; otherwise
                // the radio buttons keep the new choice while the session keeps the old value.
                LoginSession.getInstance().setUserEntity(userEntity);
                ToastUtils.showToast(R.string.modify_suss);

            }
            // Set whenever a reply arrives, whatever its status.
            dataLoaded = true;
        }
    }

    // 获取修改个人信息返回的数据
    @Subscribe
    public void returnDataHandle(GWPersonPhotoEvent event)
    {
        Object content = event.getTarget();

        if (content != null)
        {
            GWLoginRespons response = (GWLoginRespons) content;
            GWUserEntity userEntity = response.userEntity;

            if (response.getStatus() == 0)
            {
                // No toast here, since the header already showed the new photo when the upload
                // finished.
                LoginSession.getInstance().setUserEntity(userEntity);
            }

        }
    }
}
