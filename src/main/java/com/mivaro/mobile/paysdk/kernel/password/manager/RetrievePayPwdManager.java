/*
 * Entry point for payment password recovery and checking. Both start methods build a fresh
 * RetrievePayPwdNetDataHelper and wire in a RetrievePayPwdListener whose flag chooses the recovery
 * type. They then request the validation rule for the order. verifyPayPwd only delegates to
 * PayPwdSdkHelper.
 */
package com.mivaro.mobile.paysdk.kernel.password.manager;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;

/**
 * 忘记密码入口处理类
 *
 */

public class RetrievePayPwdManager {
    private RetrievePayPwdNetDataHelper helper;
    /**
     * 开启找回支付密码
     * @param activity
     * @param  orderId  payOrderId
     * @param  sdkParamMap  merchantOrderIds
     * @param listener          验证弹出框消失的监听
     */
    public void startRetrieveByPayPwd(FragmentActivity activity,String orderId,
                                      String[] sdkParamMap, RetrievePayPwdNetDataHelper.LoadingDismissListener listener){
        // The helper is replaced on every start, so this manager keeps a reference only to the
        // latest one.
        helper = new RetrievePayPwdNetDataHelper();
        helper.setRuleListener(new RetrievePayPwdListener(activity, false, orderId, sdkParamMap));
        helper.setMerchantOrderIds(sdkParamMap);
        // Merchant ids must be set before this call, because getValidateRule copies them into the
        // request body. The dismiss listener is set after the request is queued and is read only
        // when the answer or an error comes back.
        helper.getValidateRule(orderId);
        helper.setLoadingDismissListener(listener);
    }
    /**
     * 手机密码
     * @param activity
     * @param  orderId  payOrderId
     * @param  sdkParamMap  merchantOrderIds
     * @param listener   验证弹出框消失的监听
     */
    public void startRetrieveByMobilePwd(FragmentActivity activity,String orderId,
                                      String[] sdkParamMap, RetrievePayPwdNetDataHelper.LoadingDismissListener listener){
        helper = new RetrievePayPwdNetDataHelper();
        helper.setRuleListener(new RetrievePayPwdListener(activity, true, orderId, sdkParamMap));
        helper.setMerchantOrderIds(sdkParamMap);
        helper.getValidateRule(orderId);
        helper.setLoadingDismissListener(listener);
    }


    /**
     * 	验证支付密码
     * @param activity
     * @param listener 支付密码的回调
     */
    public void verifyPayPwd(Activity activity, PayPwdSdkHelper.SNPayPwdListener listener) {
        PayPwdSdkHelper.openPayPasswordWithH5(activity,listener);
    }
}
