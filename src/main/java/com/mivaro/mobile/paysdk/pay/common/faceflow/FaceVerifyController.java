/*
 * Runs face verification for a payment and routes the outcome. Each entry point first builds the
 * request JSON from the ValidateFaceElement, stores its serial number in the caller's bundle and
 * reads the routing flags from that bundle. It then either shows a risk dialog or starts
 * verification at once. On success the face check callback launches PayFaceVerifyActivity with the
 * token; on other results it calls handleFallback. faceVerifyJson, checkedModel, isFromSinglePay
 * and isEbuy are shared instance state, so the build and read steps must run before
 * startFaceVerify or handleFallback uses them.
 */
package com.mivaro.mobile.paysdk.pay.common.faceflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.epa.facecheck.FaceCheckManager;
import com.mivaro.mobile.epa.facecheck.FaceCheckResult;
import com.mivaro.mobile.epa.facecheck.IFaceCheck;
import com.mivaro.mobile.epa.kits.common.SourceConfig;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.faceverify.PayFaceVerifyActivity;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别控制器
 */
public class FaceVerifyController {

    /**
     * Pay method index to reopen on fallback, or -1 for none. readArguments only overwrites it
     * when the bundle has the key, so a value from an earlier call persists.
     */
    private int checkedModel = -1;
    private JSONObject faceVerifyJson;
    /**
     * Both flags start true, but readArguments sets them false whenever the bundle lacks the key.
     */
    private boolean isFromSinglePay = true;
    private boolean isEbuy = true;

    /**
     * 埋点
     */
    private Map<String, String> buildFaceElementParams(boolean isVerify) {
        // Picks one of two element ids depending on whether the user chose to verify or to switch
        // away; the page and module ids are the same for both.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageid", "JR01010100310009000A");
        map.put("modid", "div20200212100323657");
        if (isVerify) {
            map.put("eleid", "pit20200212100355803");
        } else {
            map.put("eleid", "pit20200212100428507");
        }
        return map;
    }

    /**
     * 预初始化人脸识别库
     */
    public void initFaceCheck() {
        // Prepares the liveness library with the application context and touches none of the
        // controller's state.
        FaceCheckManager.INSTANCE.initLiveness(PayKernelApplication.getApplication());
    }

    /**
     * 启动人脸识别，可先显示风险提示对话框
     */
    public void verifyFaceWithRiskDialog(final FragmentActivity activity, final Bundle bundle, ValidateFaceElement payWayElement, boolean needVerify) {
        // The JSON must be built before either branch, because startFaceVerify sends
        // faceVerifyJson as it is.
        buildFaceVerifyJson(payWayElement);
        bundle.putString("faceVerifySerialNo", payWayElement.getSerialNo());
        readArguments(bundle);
        // 需要先显示风险提示
        if (needVerify) {
            //显示风险提示对话框
            StatisticUtil.trackEvent(activity, PayResourceUtils.getString3(R.string.paysdk_static_face_risk));
            Bundle showBundle = new Bundle();
            CustomDialog2.setLeftBtnText(showBundle, R.string.paysdk_continue_dailig_otherway);
            CustomDialog2.setLeftBtnColor(showBundle, R.color.paysdk_color_333333);
            CustomDialog2.setRightBtnText(showBundle, R.string.paysdk_face_verify_start);
            View contentView = activity.getLayoutInflater().inflate(R.layout.paysdk_dialog_face_authority, null);
            CustomDialog2.setBackgroundRes(showBundle, R.drawable.paysdk_bg_buttongray_normal);
            // The left button leaves face verification and routes through handleFallback using the
            // flags just read.
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(buildFaceElementParams(false));
                    StatisticUtil.trackEventBlank(activity, PayResourceUtils.getString3(R.string.paysdk_static_face_risk));
                    handleFallback(activity);
                    CustomDialog2.dismissDialog();
                }
            });
            // The right button starts verification with the same bundle, which already holds the
            // serial number.
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(buildFaceElementParams(true));
                    StatisticUtil.trackEventBlank(activity, PayResourceUtils.getString3(R.string.paysdk_static_face_risk));
                    startFaceVerify(activity, bundle);
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.setContentView(contentView);
            showBundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(activity.getSupportFragmentManager(), showBundle);
        } else {
            // 不显示风险提示，直接启动人脸识别
            startFaceVerify(activity, bundle);
        }
    }

    /**
     * 直接启动人脸识别
     */
    public void verifyFaceDirect(final FragmentActivity activity, final Bundle bundle, ValidateFaceElement payWayElement) {
        buildFaceVerifyJson(payWayElement);
        bundle.putString("faceVerifySerialNo", payWayElement.getSerialNo());
        readArguments(bundle);
        startFaceVerify(activity, bundle);
    }

    /**
     * Always shows the risk dialog before verification.
     */
    public void verifyFace(final FragmentActivity activity, final Bundle bundle, ValidateFaceElement payWayElement) {
        verifyFaceWithRiskDialog(activity, bundle, payWayElement, true);
    }

    /**
     * 读取传递的参数
     */
    private void readArguments(Bundle bundle) {
        if (bundle.containsKey("isFromSinglePay")) {
            isFromSinglePay = bundle.getBoolean("isFromSinglePay");
        } else {
            isFromSinglePay = false;
        }
        if (bundle.containsKey("isEbuy")) {
            isEbuy = bundle.getBoolean("isEbuy");
        } else {
            isEbuy = false;
        }

        if (bundle.containsKey("checkedModel")) {
            checkedModel = bundle.getInt("checkedModel");
        }
    }

    /**
     * 人脸识别取消、失败时如果需要跳到新的支付方式设置页面
     */
    private void handleFallback(FragmentActivity activity) {
        // Order of checks: a chosen pay method reopens its entry page. Otherwise a single-click
        // pay either reports an error (when isEbuy) or finishes fast pay as aborted. Otherwise the
        // SDK exits with ABORT.
        if (checkedModel != -1) {
            SDKUtils.startNewPayEntry(activity, checkedModel);
        } else if (isFromSinglePay) {
            if (isEbuy) {
                SDKUtils.handleSingleClickError(PayResourceUtils.getString3(R.string.paysdk_gitup_pay), true);
            } else {
                SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
            }
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
    }

    /**
     * 结束支付：通知单击支付的结果，如果需要跳到新的支付方式设置页面
     */
    public void handlePayResult(FragmentActivity activity, Bundle setBundle) {
        // Refreshes the shared flags from this bundle before deciding, and the single-click notice
        // and the follow-up step can both happen. Example: isFromSinglePay true, callCashierType
        // "1" and checkedModel still -1 reports the error only; the same bundle with checkedModel
        // 2 also opens the pay entry for 2.
        readArguments(setBundle);
        if (setBundle.containsKey("isFromSinglePay") && setBundle.getBoolean("isFromSinglePay")) {
            if ("1".equals(setBundle.getString("callCashierType"))) {
                SDKUtils.handleSingleClickError(PayResourceUtils.getString3(R.string.paysdk_fastpay_failed), true);
            } else {
                SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, setBundle);
            }
        }

        if (checkedModel != -1) {
            SDKUtils.startNewPayEntry(activity, checkedModel);
        } else if (!isFromSinglePay) {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
    }

    /**
     * 构造人脸识别请求json
     */
    private void buildFaceVerifyJson(ValidateFaceElement payWayElement) {
        // A new object is made on each call. On JSONException the trace is printed and the object
        // keeps whatever fields were added before the failure.
        faceVerifyJson = new JSONObject();
        try {
            faceVerifyJson.put("merchantNo", "EPPSSSCS");
            faceVerifyJson.put("serialNo", payWayElement.getSerialNo());
            faceVerifyJson.put("userNo", payWayElement.getUserNo());
            faceVerifyJson.put("sourceNo", "6004");
            faceVerifyJson.put("sceneSource", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startFaceVerify(final FragmentActivity activity, final Bundle bundle) {
        // The retry count flag is set true before the check starts and cleared at the top of the
        // callback, whatever the result.
        SNPay.getInstance().setRetryCount(true);
        EpaLog.info("PaySdkFaceVerifyManager", "-------start face verify-------");
        FaceCheckManager.INSTANCE.startFaceVerifyByUserNo(activity, faceVerifyJson, new IFaceCheck() {
            @Override
            public void onResult(FaceCheckResult result, String token) {
                SNPay.getInstance().setRetryCount(false);
                EpaLog.debug("PaySdkFaceVerifyManager", "update：" + result + "::" + token);
                switch (result) {
                    case SUCCESS:
                        // Success writes the token and flags into the caller's bundle, so the
                        // activity also receives the serial number and any routing keys.
                        bundle.putString("faceVerifyToken", token);
                        bundle.putBoolean("isFromSinglePay", isFromSinglePay);
                        bundle.putBoolean("isFaceMode", true);
                        startFaceVerifyActivity(activity, bundle);
                        break;
                    // Login required, cancel and failure all take the same fallback path; results
                    // not listed do nothing.
                    case NEEDLOGON:
                    case CANCEL:
                    case FAILURE:
                        handleFallback(activity);
                        break;
                }
            }
        }, SourceConfig.SourceType.SDK_ANDROID, KernelConfig.platformId);
    }

    /**
     * 启动人脸识别页面
     */
    private void startFaceVerifyActivity(FragmentActivity activity, Bundle setBundle) {
        Intent intent = new Intent(activity, PayFaceVerifyActivity.class);
        intent.putExtras(setBundle);
        activity.startActivity(intent);
    }


}
