/*
 * Applies the result of the pay switch request to the SDK's global configuration, and keeps a few
 * values in shared preferences for when later requests fail. On a response with code "0000", the
 * payload is taken as a PaySwitchBean. Its crypto switches, password items, session data, token,
 * key, signature config, keyboard flags, prompt texts and sign algorithm are copied into
 * PaySdkConfig, KeyboardConfig and PayNewSafeKeyboard. Any other code, a null response, or an
 * exception while applying falls back to a common state: state secret and symmetric encryption
 * off, keyboard shuffling and prompt texts read back from preferences, and MD5 as sign algorithm.
 * The keyboard switch and both prompt texts are written to preferences only on success, so the
 * fallback reproduces the last successful values.
 */
package com.mivaro.mobile.paysdk.kernel.password.manager;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.utils.PreferencesUtils;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.password.model.PaySwitchBean;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.CashierResponse;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;

/**
 * 密码开关
 *
 */
public class PaySwitchObserver implements NetDataListener<CashierResponse> {

    // 键盘切换开关
    public static String keyboardSwitchKey = "KEYBOARD_PAY_SWITCH";
    // 支付SDK准备期文案
    public static String initPaySdkTipsKey = "INIT_PAY_SDK_TIPS";
    /**
     * Preference key for the single-pay prompt text, which loadPayTips(true) reads back.
     */
    public static String initSinglePaySdkTipsKey = "INIT_SINGLE_PAY_SDK_TIPS";
    // Context
    private Context context;

    /**
     * The context is used for every preference read and write this observer makes.
     */
    public PaySwitchObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse2(CashierResponse response) {
        // All handling sits in one try. A null payload (NullPointerException at toString) or a
        // payload of another type (ClassCastException) therefore ends in the catch fallback, even
        // after part of the success branch has run.
        try {
            if (response != null) {
                // Only the exact code "0000" counts as success, and any other code, including
                // null, takes the fallback branch. That branch and the catch also clear the
                // session, whereas the null-response branch leaves it untouched.
                if ("0000".equals(response.getResponseCode())) {
                    // 密码开关网络请求成功
                    PaySwitchBean paySwitchBean = (PaySwitchBean) response.getPayload();
                    AnalyticsHelper.reportError("PaySwitch", "PaySwitchBean: " + paySwitchBean.toString());
                    // 国密开关
                    if (PayKernelApplication.isEpaHost()) {
                        // The bean's state secret setting is honoured only when isEpaHost is true;
                        // on other hosts it is always disabled.
                        PaySdkConfig.setStateSecretEnabled(paySwitchBean.isStateSecretEnabled());
                    } else {
                        PaySdkConfig.setStateSecretEnabled(false);
                    }
                    // 对称加密开关
                    if (PayKernelApplication.isEpaHost()) {
                        // On that host the bean's raw symmetry value goes to setSwitchValue; on
                        // other hosts symmetric encryption is simply turned off.
                        PaySdkConfig.setSwitchValue(paySwitchBean.getSymmetrySwitch());
                    } else {
                        PaySdkConfig.setSymmetryEnabled(false);
                    }
                    // 默认密码类型
                    PaySdkConfig.setPasswordItems(paySwitchBean.getPasswordItems());
                    // 保存秘钥和token
                    applyPaySwitchDetails(paySwitchBean);
                    // Session fields are applied first, then the token, key and signature config
                    // are copied from the bean as given.
                    PaySdkConfig.setToken(paySwitchBean.getToken());
                    PaySdkConfig.setKey(paySwitchBean.getKey());
                    PaySdkConfig.setSignatureConfig(paySwitchBean.getSignatureConfig());

                    // 键盘开关
                    if ("0".equals(paySwitchBean.getKeyboardSupport())) {
                        // Only the literal "0" disables server keyboard support; null, empty or
                        // any other value enables it.
                        KeyboardConfig.getInstance().setServerSupportsKeyboard(false);
                    } else {
                        KeyboardConfig.getInstance().setServerSupportsKeyboard(true);
                    }

                    // Only "1" turns key shuffling on. The value is both applied to the live
                    // keyboard and persisted, so later failed requests reuse it.
                    if ("1".equals(paySwitchBean.getKeyboardPaySwitch())) {
                        saveKeyBoardSwitchStatus(true);
                    } else {
                        saveKeyBoardSwitchStatus(false);
                    }

                    // 初始化提示语保存
                    saveInitPayTips(paySwitchBean.getInitPayTips());
                    // Empty texts are skipped inside the save methods, so the previous in-memory
                    // and stored texts remain.
                    saveSinglePayTips(paySwitchBean.getSinglePayTips());
                    // 保存签名算法
                    PaySdkConfig.signAlgorithm = paySwitchBean.getSignAlgorithm();

                    // 获取设备指纹 token
                    if (paySwitchBean.isNeedSmSdkToken()) {
                        // The token fetch runs on its own thread, so onResponse2 returns before
                        // the fetch finishes.
                        fetchSmSdkTokenAsync();
                    }

                } else {
                    // 密码开关网络请求失败
                    applyPaySwitchDetails(null);
                    // 默认不使用国密
                    PaySdkConfig.setStateSecretEnabled(false);
                    // 默认不使用对称加密
                    PaySdkConfig.setSymmetryEnabled(false);
                    // 网络开关加载失败，则显示用户上一次设置的密码键盘形态
                    PayNewSafeKeyboard.useShuffleKeys = readKeyBoardSwitchStatus();
                    // 恢复上次的收银台提示文案
                    restoreLastPaySwitchState();
                    // 设置签名算法为MD5
                    PaySdkConfig.signAlgorithm = "MD5";
                    EpaLog.debug("PaySwitchNewObserver--1--", PaySdkConfig.signAlgorithm);
                }
            } else {
                // 默认不使用国密
                PaySdkConfig.setStateSecretEnabled(false);
                // 默认不使用对称加密
                PaySdkConfig.setSymmetryEnabled(false);
                // 网络开关加载失败，则显示用户上一次设置的密码键盘形态
                PayNewSafeKeyboard.useShuffleKeys = readKeyBoardSwitchStatus();
                // 恢复上次的收银台提示文案
                restoreLastPaySwitchState();
                // 设置签名算法为MD5
                PaySdkConfig.signAlgorithm = "MD5";
                EpaLog.debug("PaySwitchNewObserver--2--", PaySdkConfig.signAlgorithm);
                // This path reports the shuffle state it just restored to analytics.
                AnalyticsHelper.reportErrorDetail("PaySwitchBean", "getPaySwitchBean onUpdate", "",
                        "getPaySwitchBeans失败上次开关状态：" + PayNewSafeKeyboard.useShuffleKeys);
            }
        } catch (Exception e) {
            // Reached when applying a response throws, for example because the payload is missing.
            // The session is cleared and the same defaults as for a failed code are set,
            // overriding whatever the success branch had already applied.
            applyPaySwitchDetails(null);
            // 默认不使用国密
            PaySdkConfig.setStateSecretEnabled(false);
            // 默认不使用对称加密
            PaySdkConfig.setSymmetryEnabled(false);
            // 网络开关加载失败，则显示用户上一次设置的密码键盘形态
            PayNewSafeKeyboard.useShuffleKeys = readKeyBoardSwitchStatus();
            // 恢复上次的收银台提示文案
            restoreLastPaySwitchState();
            // 设置签名算法为MD5
            PaySdkConfig.signAlgorithm = "MD5";
            EpaLog.debug("PaySwitchNewObserver--3--", PaySdkConfig.signAlgorithm);
            AnalyticsHelper.reportErrorDetail("PaySwitchBean", "getPaySwitchBean onUpdate", "",
                    "getPaySwitchBeans解析失败上次开关状态：" + PayNewSafeKeyboard.useShuffleKeys);
        }
    }

    /**
     * Updates the live keyboard flag and the stored preference together so they stay in step, and
     * reports the value to analytics.
     */
    private void saveKeyBoardSwitchStatus(boolean isSwitch) {
        EpaLog.info("KeyBoardSwitchStatus", "KeyBoardSwitchStatus-----------saveKeyBoardSwitchStatus:" + isSwitch);
        AnalyticsHelper.reportErrorDetail("PaySwitchBean", "getPaySwitchBean onUpdate", "", "getPaySwitchBean成功开关状态：" + isSwitch);
        PayNewSafeKeyboard.useShuffleKeys = isSwitch;
        PreferencesUtils.putBoolean(context, keyboardSwitchKey, isSwitch);
    }

    private boolean readKeyBoardSwitchStatus() {
        return getKeyBoardSwitchStatus(context);
    }

    /**
     * Static so callers without an observer can read the last saved switch. Returns false if
     * nothing was ever saved.
     */
    public static boolean getKeyBoardSwitchStatus(Context context) {
        boolean booleanValue = PreferencesUtils.getBoolean(context, keyboardSwitchKey, false);
        EpaLog.info("KeyBoardSwitchStatus", "KeyBoardSwitchStatus-----------getKeyBoardSwitchStatus:" + booleanValue);
        return booleanValue;
    }

    /**
     * Null or empty tips are ignored, so a blank server value cannot overwrite the last stored
     * text.
     */
    private void saveInitPayTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            // 保存内存提示语
            PaySdkConfig.setPrepareText(tips);
            PreferencesUtils.putString(context, initPaySdkTipsKey, tips);
        }
    }

    private void saveSinglePayTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            // 保存内存提示语
            PaySdkConfig.setPrepareHint(tips);
            PreferencesUtils.putString(context, initSinglePaySdkTipsKey, tips);
        }
    }

    // 恢复收银台提示语
    private String loadPayTips(boolean flag) {
        // A flag of true selects the single-pay text and false selects the general init text.
        // Either one falls back to the default prepare string resource when nothing is stored.
        String defPayTips = ResourceUtil.getStringResource(R.string.paysdk_app_default_prepare);
        if (flag) {
            return PreferencesUtils.getString(context, initSinglePaySdkTipsKey, defPayTips);
        } else {
            return PreferencesUtils.getString(context, initPaySdkTipsKey, defPayTips);
        }
    }

    /**
     * Puts both stored prompt texts back into PaySdkConfig; the keyboard state is restored
     * separately by the callers.
     */
    private void restoreLastPaySwitchState() {
        PaySdkConfig.setPrepareText(loadPayTips(false));
        PaySdkConfig.setPrepareHint(loadPayTips(true));
    }

    /**
     * apply the pay switch bean latest info
     *
     * @param paySwitchBean
     */
    private void applyPaySwitchDetails(PaySwitchBean paySwitchBean) {
        // A null bean clears the whole session rather than setting each field.
        if (paySwitchBean == null) {
            PaySdkConfig.clearSession();
            return;
        }
        PaySdkConfig.setSessionKey(paySwitchBean.getSessionKey());
        PaySdkConfig.setSessionToken(paySwitchBean.getSessionToken());
        PaySdkConfig.setSessionExtra(paySwitchBean.getSessionExtra());
        PaySdkConfig.setSessionId(paySwitchBean.getSessionId());
    }


    /**
     * Proceeds only on the EPA host and only while the secure flag is still unset. A successful
     * fetch sets the flag, so later successful responses skip the fetch.
     */
    private void fetchSmSdkTokenAsync() {
        if (PayKernelApplication.isEpaHost()) {
            if (PaySdkConfig.isSecureFlag()) {
                return;
            }
        } else {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String smSdkToken = RiskInfoProxy.getSmSdkToken();
                // An empty token leaves the flag unset, so the next response that asks for the
                // token will try again.
                if (!TextUtils.isEmpty(smSdkToken)) {
                    PaySdkConfig.setSecureFlag(true);
                    PayKernelApplication.setAppToken(smSdkToken);
                    EpaLog.debug("示例公司 数美设备指纹", "getSmSdkToken: " + smSdkToken);
                }
            }
        }).start();
    }
}
