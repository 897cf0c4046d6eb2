package com.mivaro.mobile.login.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * 登录模块手机号与登录方式工具：上次登录账号、上次登录方式（0账号/短信，301微信，302QQ，303支付宝，304易付宝，305易购）、
 * 账号登录标记、错误提示
 */
public class PhoneNumberUtil {

    private static final String KEY_LOGIN_TYPE = "login_last_login_type";
    private static final String KEY_LOGIN_MODE = "login_account_mode";
    private static final String KEY_CHECK_MODE = "login_check_mode";

    private PhoneNumberUtil() {
    }

    /**
     * 11位、以1开头的数字为手机号
     */
    public static boolean isPhoneNumber(String account) {
        return !TextUtils.isEmpty(account) && account.matches("^1\\d{10}$");
    }

    /**
     * 请求用的手机号：去掉输入中的空格（如"138 0000 0000"为"13800000000"），与发送短信时的号码一致
     */
    public static String format(String phone) {
        if (phone == null) {
            return "";
        }
        return phone.replaceAll(" ", "");
    }

    /**
     * 上次登录成功的账号（登录任务保存在"logonAccount"）
     */
    public static String getLastAccount() {
        return SuningSP.getInstance().getPreferencesVal("logonAccount", "");
    }

    public static int getLoginType() {
        return SuningSP.getInstance().getPreferencesVal(KEY_LOGIN_TYPE, 0);
    }

    public static void saveLoginType(int loginType) {
        SuningSP.getInstance().putPreferencesVal(KEY_LOGIN_TYPE, loginType);
    }

    /**
     * 1：上次以账号密码登录成功
     */
    public static int getMode() {
        return SuningSP.getInstance().getPreferencesVal(KEY_LOGIN_MODE, 0);
    }

    public static void setMode(int mode) {
        SuningSP.getInstance().putPreferencesVal(KEY_LOGIN_MODE, mode);
    }

    /**
     * 0：预填的手机号账号打开页面时即校验
     */
    public static int getCheckMode() {
        return SuningSP.getInstance().getPreferencesVal(KEY_CHECK_MODE, 0);
    }

    public static void showSoftInput(Context context, View view) {
        AmountFormatter.showSoftInput(context, view);
    }

    /**
     * 手机号输入框：数字键盘，最多11位
     */
    public static void setupInput(Context context, EditText input) {
        if (input == null) {
            return;
        }
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }
}
