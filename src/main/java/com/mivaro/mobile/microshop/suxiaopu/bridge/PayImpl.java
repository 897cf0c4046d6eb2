/*
 * Implements three payment channels for the hosted module and maps each channel's outcome to the
 * shared PayCallback's success, cancel or fail. snPay sets a result listener on the SNPay
 * singleton before starting payment. wxPay sets a listener on TSWXPayManager before sending the
 * WeChat request. In both cases the listener is set first so the result reaches this call's
 * callback. aliPay makes the Alipay SDK call and reads its result map directly.
 */
package com.mivaro.mobile.microshop.suxiaopu.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.wxapi.TSWXPayManager;
import com.mivaro.mobile.mp.snmodule.pay.PayInterface;
import com.mivaro.mobile.mp.snmodule.pay.callback.PayCallback;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.pay.CashierInterface;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayImpl implements PayInterface {
    @Override
    public void snPay(final Activity activity, String orderInfo, final PayCallback callback) {
        // The device fingerprint token is set again on every payment, before the cashier starts.
        PayKernelApplication.setDfpToken(DeviceFpManager.getToken());
        SNPay.getInstance().setCashierInterface(new CashierInterface() {
            @Override
            public void onPayResult(SNPay.PayResultCode payResultCode, Map<String, Object> map) {
                switch (payResultCode) {
                    case SUCCESS:
                        callback.success();
                        break;
                    case ABORT:
                        callback.cancel();
                        break;
                    case ERROR:
                    case FAILURE:
                        // An absent or empty payErrorMsg is replaced with a fixed user-facing
                        // message, so fail never receives empty text on this path.
                        String errorMsg = (String) map.get("payErrorMsg");
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "订单支付失败，请您稍后再试";
                        }
                        callback.fail(errorMsg);
                        break;
                }
            }
        });
        Bundle bundle = new Bundle();
        // Removes every backslash from orderInfo. replaceAll takes a regex, and "\\\\" is a regex
        // matching one literal backslash, so {\"a\":1} becomes {"a":1}.
        bundle.putString("orderInfo", orderInfo.replaceAll("\\\\", ""));
        // IntentNavigator is built with null here just to read the pay app id.
        bundle.putString("appId", new IntentNavigator(null).getPayAppId());
        SNPay.getInstance().pay(bundle, activity);
    }

    @Override
    public void wxPay(Activity activity, Bundle args, final PayCallback callback) {
        // The same app id string is used to create the API, to register it and in the request, so
        // a change must be made in all three places.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");
        // Without the app installed, the callback fails with an empty message before any listener
        // is set.
        if (!msgApi.isWXAppInstalled()) {
            callback.fail("");
            return;
        }
        TSWXPayManager.getInstance().setPayResultListener(new TSWXPayManager.OnWxPayResultListener() {
            @Override
            public void onPayResult(int errCode, String errMessage) {
                if (SuningLog.logEnabled) {
                    SuningLog.i("PayImpl", "errCode:" + errCode + "\nerrMessage:" + errMessage);
                }
                // errCode 0 maps to success, -1 to failure with the message and -2 to
                // cancellation; any other code invokes no callback at all.
                if (errCode == 0) {
                    callback.success();
                } else if (errCode == -1) {
                    callback.fail(errMessage);
                } else if (errCode == -2) {
                    callback.cancel();
                }
            }
        });

        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = args.getString("partnerId");
        request.prepayId = args.getString("prepayId");
        request.packageValue = args.getString("packageValue");
        request.nonceStr = args.getString("nonceStr");
        request.timeStamp = args.getString("timeStamp");
        request.sign = args.getString("sign");
        msgApi.sendReq(request);
    }

    @Override
    public void aliPay(Activity activity, String orderInfo, boolean showLoading,
                       final PayCallback callback) {
        PayTask alipay = new PayTask(activity);
        // payV2 is synchronous and returns the result map, so the calling thread waits for the
        // whole payment flow to finish.
        Map<String, String> result = alipay.payV2(orderInfo, showLoading);

        if (result.containsKey("resultStatus")) {
            String resultStatus = result.get("resultStatus");
            if (SuningLog.logEnabled) {
                SuningLog.i("PayImpl", "resultStatus:" + resultStatus);
            }
            // Every status other than the two matched codes, or a map with no status at all, leads
            // to fail, using the memo text when present and empty text otherwise.
            if ("9000".equals(resultStatus)) {
                // 支付成功
                callback.success();
            } else if ("6001".equals(resultStatus)) {
                // 用户中途取消
                callback.cancel();
            } else {
                // 支付失败
                callback.fail(result.containsKey("memo") ? result.get("memo") : "");
            }
        } else {
            // 支付失败
            callback.fail("");
        }
    }
}
