/*
 * Maps each screen's Activity class to a constant that carries its simple class name and a
 * sequential integer ID, with reverse lookups by name and by ID. Constants are built in
 * declaration order, and each constructor takes the next value of ActivityIdCounter.nextId. Once
 * all constants exist, the static block fills both lookup tables. ActivityNavigator reads
 * activityClass to build launch Intents and uses the name lookup to identify a registered Activity
 * from getSimpleName().
 */
package com.lanmevik.windows;

import android.util.SparseArray;

import com.lanmevik.activities.findcar.GWFindCarActivity;
import com.lanmevik.activities.findcar.GWFindCarHomePageActivity;
import com.lanmevik.activities.findyard.GWFieldSearchActivity;
import com.lanmevik.activities.findyard.GWFindYardActivity;
import com.lanmevik.activities.findyard.GWYardDetailsActivity;
import com.lanmevik.activities.findyard.GWYardListActivity;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.activities.login.GWLoginActivity;
import com.lanmevik.activities.login.GWLoginWebActivity;
import com.lanmevik.activities.login.GWRegisterActivity;
import com.lanmevik.activities.login.GWRegisterWebActivity;
import com.lanmevik.activities.login.GWRetrievePasswordActivity;
import com.lanmevik.activities.login.GWRetrievePasswordWebActivity;
import com.lanmevik.activities.myaccount.GWMyAccountActivity;
import com.lanmevik.activities.myaccount.GWMyIncomeStatementActivity;
import com.lanmevik.activities.notice.GWMyNoticeActivity;
import com.lanmevik.activities.notice.GWNoticeWebActivity;
import com.lanmevik.activities.parkinglock.GWParkingLockActivity;
import com.lanmevik.activities.parkinglock.GWParkingLockListActivity;
import com.lanmevik.activities.parkingrecord.GWParkRecordDetailActivity;
import com.lanmevik.activities.parkingrecord.GWParkingRecordActivity;
import com.lanmevik.activities.payment.GWCardNumberPaymentActivity;
import com.lanmevik.activities.payment.GWParkingPayMentActivity;
import com.lanmevik.activities.payment.GWPayMoneyActivity;
import com.lanmevik.activities.payment.GWPaymentActivity;
import com.lanmevik.activities.payment.GWPlateNumberPaymentActivity;
import com.lanmevik.activities.payment.GWProvinceCityCodeChoiceActivity;
import com.lanmevik.activities.payment.GWProvinceCodeChoiceActivity;
import com.lanmevik.activities.personalcenter.GWCouponActivity;
import com.lanmevik.activities.personalcenter.GWPersonalCenterOpinionActivity;
import com.lanmevik.activities.personaldata.GWPersonalDataActivity;
import com.lanmevik.activities.personaldata.carpay.GWCarNumberPayActivity;
import com.lanmevik.activities.personaldata.gender.GWModifyPhoneNumActivity;
import com.lanmevik.activities.personaldata.motifpassword.GWModifyPasswordActivity;
import com.lanmevik.activities.personaldata.nickname.GWNickNameActivity;
import com.lanmevik.activities.recommend.GWRecommendActivity;
import com.lanmevik.activities.scan.GWCodeScanActivity;
import com.lanmevik.activities.setting.GWAboutWeWebActivity;
import com.lanmevik.activities.setting.GWSettingActivity;
import com.lanmevik.activities.setting.GWUsHelpWebActivity;
import com.lanmevik.activities.shake.GWShakeShakeActivity;
import com.lanmevik.activities.shake.GWShakeShakeReflectActivity;
import com.lanmevik.baseclass.GWBaseWebViewActivity;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * 窗口关联表
 * 添加新的Activity时在此增加一条信息
 */
public enum GWActivityNames {

    /**
     * NONE is a placeholder with no Activity; ActivityNavigator's launch methods only log when
     * asked for it.
     */
    NONE(null),   // 预留

    /**
     * IDs follow position: with the counter starting from its initial 0, NONE gets 0,
     * HOME_PAGE_ACTIVITY 1 and LOGIN 2. Inserting a constant shifts the ID of every constant after
     * it.
     */
    HOME_PAGE_ACTIVITY(GWHomePageActivity.class),   // 主页(底导)

    LOGIN(GWLoginActivity.class),  // 登录


    REGIST(GWRegisterActivity.class),  // 注册


    RETRIEVE_PASSWORD(GWRetrievePasswordActivity.class),  // 找回密码


    FIND_YARD_ACTIVITY(GWFindYardActivity.class),  // 找Yard(搜索Yard位置)(主页)

    FIND_CAR_ACTIVITY(GWFindCarActivity.class),   // 找车(取车)(主页)

    PERSONAL_CENTER_OPINION_ACTIVITY(GWPersonalCenterOpinionActivity.class), // 意见反馈(主页——个人中心)

    CODE_SCAN_ACTIVITY(GWCodeScanActivity.class),  // 扫一扫(二维码)

    FIELD_SEARCH_ACTIVITY(GWFieldSearchActivity.class),    // 搜练车场(搜索页面)

    YARD_DETAILS_ACTIVITY(GWYardDetailsActivity.class),    // 练车场详情

    COUPON_ACTIVITY(GWCouponActivity.class), // 我的优惠券

    MY_ACCOUNTLIST_ACTIVITY(GWMyAccountActivity.class),   // 我的账户 简易版（主页-右边-我的账户）

    MY_NOTICE_ACTIVITY(GWMyNoticeActivity.class), // 我的消息（主页-右边-我的消息-主页）

    YARD_LIST_ACTIVITY(GWYardListActivity.class),    // 练车场列表（找Yard-练车场列表）

    FIND_CAR_HOME_PAGE_ACTIVITY(GWFindCarHomePageActivity.class),       // 找车（找Yard-）

    SHAKE_SHAKE_REFLECT_ACTIVITY(GWShakeShakeReflectActivity.class),     // 摇一摇（中间异形按钮）

    SHAKE_SHAKE_ACTIVITY(GWShakeShakeActivity.class),       // 摇摇

    PARK_RECORD_ACTIVITY(GWParkingRecordActivity.class),       // 我的停车记录

    PARK_DETAIL_ACTIVITY(GWParkRecordDetailActivity.class),    // 停车详情

    RECOMMEND(GWRecommendActivity.class),    // 推荐注册

    PAYMENT_ACTIVITY(GWPaymentActivity.class),  // 支付

    /* 个人信息 start */
    PERSONALDATA(GWPersonalDataActivity.class),  // 个人资料

    MODIFYPASSWORD(GWModifyPasswordActivity.class), // 修改密码

    MODIFYNICKNAME(GWNickNameActivity.class), /* 修改昵称 */

    MODIFYPHONENUM(GWModifyPhoneNumActivity.class), /* 修改手机号 */
    /* 个人信息 end */

    /* 设置 起 */
    SETTING(GWSettingActivity.class), /* 设置 */
    /* 设置 止 */

    /* 支付 起 */
    PLATE_NUMBER_PAYMENT_ACTIVITY(GWPlateNumberPaymentActivity.class), /* 车牌缴费 */

    PROVINCE_CODE_CHOICE_ACTIVITY(GWProvinceCodeChoiceActivity.class), /* 省简称选择页面 */

    PROVINCE_CITY_CODE_CHOICE_ACTIVITY(GWProvinceCityCodeChoiceActivity.class), /* 省市简称选择页面 */

    CARD_NUMBER_PAYMENT_ACTIVITY(GWCardNumberPaymentActivity.class), /* 车卡号缴费 */

    CAR_NUMBER_PAY(GWCarNumberPayActivity.class),   // 扫一扫车牌缴费

    PARKING_PAY_MENT(GWParkingPayMentActivity.class),   // 停车缴费

    PAY_MONEY_ACTIVITY(GWPayMoneyActivity.class),   // 充值

    /* 支付 止 */

    /* 游览器(WebView) 起 */
    NOTICEWEBACTIVITY(GWNoticeWebActivity.class), /* 消息通知的游览器 */

    ABOUTWEACTIVITY(GWAboutWeWebActivity.class), /* 关于我们的游览器 */

    USHELPACTIVITY(GWUsHelpWebActivity.class), /* 使用帮助的游览器 */

    /**
     * The lookup uses the runtime class's simple name, so only an Activity whose class is exactly
     * GWBaseWebViewActivity resolves to BROWESER.
     */
    BROWESER(GWBaseWebViewActivity.class), /* 游览器 */
    /* 游览器(WebView) 止 */

    /* 我的收入流水 */
    INCOMESTATEMENT(GWMyIncomeStatementActivity.class),

    /* 用于H5页面登录，忘记密码和注册 */

    LOGINWEB(GWLoginWebActivity.class), /* H5界面的登录 */

    REGISTERWEB(GWRegisterWebActivity.class), /* H5界面的注册 */

    RETRIEVE_PASSWORD_WEB(GWRetrievePasswordWebActivity.class), /* H5界面的找回密码 */

    /* 用于智能锁界面 */
    PARKING_LOCK_ACTIVITY(GWParkingLockActivity.class), /* 智能锁界面 */

    /**
     * Each class listed here needs a unique simple name, because the name table keeps only the
     * last constant put under a given name and getSimpleName drops the package.
     */
    PARKING_LOCK_LIST_ACTIVITY(GWParkingLockListActivity.class);    // 智能锁列表

    /**
     * Activity名称
     */
    final String activityName;


    /**
     * 窗口ID
     */
    public final int activityID;

    /**
     * class
     */
    final Class<?> activityClass;

    /**
     * 名称ID对应表
     */
    private static HashMap<String, GWActivityNames> configClassNameMap = new HashMap<>();
    /**
     * Both tables are static fields that are initialized only after all constants exist, and an
     * enum constructor may not touch such fields; that is why the static block fills them.
     */
    private static SparseArray<GWActivityNames> configIDMap = new SparseArray<>();

    /**
     * 构造函数
     */
    private GWActivityNames(Class<?> clazz) {
        if (clazz != null
                ) {
            // getSimpleName gives the short class name, which is the same string register passes
            // in for the lookup.
            activityName = clazz.getSimpleName();
            activityClass = clazz;
        } else {
            // With an empty name, NONE is stored under the "" key, so getEnumWithName("") returns
            // NONE.
            activityName = "";
            activityClass = null;
        }
        // The counter lives in another class because an enum constructor can't read or update a
        // non-constant static field of its own enum.
        this.activityID = ActivityIdCounter.nextId;
        ActivityIdCounter.nextId++;
    }

    /**
     * 根据ID获取ActivityID
     * @param id ActivityID
     * @return ActivityID
     */
    public static GWActivityNames getEnumWithID(int id) {
        // Returns null for an ID no constant has.
        return configIDMap.get(id);
    }

    /**
     * 根据名称获取ActivityID
     * @param name Activity名称
     * @return ActivityID
     */
    public static GWActivityNames getEnumWithName(String name) {
        // Returns null for any name not listed, which includes any Activity class that has no
        // constant here.
        return configClassNameMap.get(name);
    }

    static {
        // EnumSet.allOf iterates in declaration order, so IDs arrive in increasing order, the case
        // SparseArray.append handles by adding at the end.
        for (GWActivityNames entry : EnumSet.allOf(GWActivityNames.class)) {
            // Keys are activityName strings, matching what ActivityNavigator passes from
            // getSimpleName().
            configClassNameMap.put(entry.activityName, entry);
            configIDMap.append(entry.activityID, entry);
        }
    }
}
