package com.mivaro.mobile.login.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 登录模块通用工具：金额格式化、键盘、剪贴板、应用安装检查、防重复点击与业务异常上报
 */
public class AmountFormatter {

    private static long lastClickTime;

    private AmountFormatter() {
    }

    /**
     * 页面创建时重置点击计时
     */
    public static void initialize() {
        lastClickTime = 0;
    }

    /**
     * 页面销毁时收起键盘，释放输入法对页面视图的引用
     */
    public static void release(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInput(activity, focus);
            focus.clearFocus();
        }
    }

    /**
     * 两次点击间隔小于interval毫秒时返回true
     */
    public static synchronized boolean isFastClick(int interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 金额去掉末尾的0，如"20.00"为"20"，"12.50"为"12.5"；无法解析时原样返回
     */
    public static String format(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0";
        }
        try {
            return new BigDecimal(amount.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * 金额保留两位小数，空或无法解析时为"0"
     */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0";
        }
        try {
            return new DecimalFormat("##0.00").format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException e) {
            SuningLog.e("AmountFormatter", e);
            return "0";
        }
    }

    public static void showToast(Context context, int resId) {
        SuningToast.showMessage(context, resId);
    }

    public static void showToast(Context context, CharSequence message) {
        SuningToast.showMessage(context, message);
    }

    public static void showToastRes(Context context, int resId) {
        SuningToast.showMessage(context, resId);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, focus);
    }

    public static void dismissKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    private static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 剪贴板中的第一条文本，没有时为null
     */
    public static CharSequence getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).coerceToText(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 上报接口业务异常：模块、错误码、错误描述、页面，原因取返回报文
     */
    public static void reportError(String module, String errCode, String errDetail, String page, JSONObject response) {
        CloudytraceStatisticsProcessor.setBusiExceptionData(module, page, errDetail, errCode,
                response == null ? "" : response.toString(), "0", "3", "", "1");
    }

    /**
     * 上报接口业务异常，参数同reportError
     */
    public static void reportFailure(String module, String errCode, String errDetail, String page, JSONObject response) {
        reportError(module, errCode, errDetail, page, response);
    }
}
