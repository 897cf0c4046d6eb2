/*
 * Process-wide holder for the listener that WXPayEntryActivity calls with the WeChat pay result; a
 * listener must be set before the result arrives, or the result is dropped.
 */
package com.mivaro.mobile.microshop.wxapi;

/**
 * 微信支付结果回调管理类
 */
public class TSWXPayManager {
    /**
     * 实例
     */
    private static TSWXPayManager instance = null;

    /**
     * 微信支付结果回调接口
     */
    private OnWxPayResultListener payResultListener = null;

    /**
     * 微信小程序支付结果回调接口
     */
    private OnWxXCXIndirectPayResultListener indirectPayResultListener = null;

    /**
     * @return 微信支付结果回调管理类
     */
    public static TSWXPayManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (TSWXPayManager.class) {
                if (instance == null) {
                    instance = new TSWXPayManager();
                }
            }
        }
        return instance;
    }

    public void setPayResultListener(OnWxPayResultListener listener) {
        // Only one listener is held: setting a new one replaces the previous one, and null clears
        // it.
        this.payResultListener = listener;
    }

    public OnWxPayResultListener getPayResultListener() {
        return this.payResultListener;
    }

    /**
     * 微信APP支付结果回调接口
     *
     */
    public interface OnWxPayResultListener {
        /**
         * 微信APP支付结果回调
         *
         * @param resultCode ：支付结果码
         * @param msg        ：支付结果信息
         */
        void onPayResult(int resultCode, String msg);

    }

    /**
     * 微信小程序支付结果回调接口
     */
    public interface OnWxXCXIndirectPayResultListener {

    }

}
