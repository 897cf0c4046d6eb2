/*
 * Drives a face verification for payment: an optional consent dialog, the face check itself, an
 * error dialog on failure, and the failure and loading dialogs that callers show afterwards. Every
 * outcome goes through one FaceVerifyListener: onSuccess with the auth code, onCancel when the
 * user backs out, onConfirm after the error dialog is acknowledged, and onRetry from the failure
 * dialog's retest button. The consent and error dialogs are configured through static
 * CustomDialog2 setters, so each setup must finish before its showDialog call. The dialog helpers
 * install listeners into the dialogs' static fields before showing them.
 */
package com.mivaro.mobile.paysdk.kernel.businessdelegate.faceverify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivaro.mobile.epa.facecheck.FaceCheckManager;
import com.mivaro.mobile.epa.facecheck.FaceCheckResult;
import com.mivaro.mobile.epa.facecheck.IFaceCheck;
import com.mivaro.mobile.epa.kits.common.SourceConfig;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySdkKernelFaceVerifyManager {

    private static PaySdkKernelFaceVerifyManager mInstance;

    public interface FaceVerifyListener {
        void onSuccess(String authCode);
        void onRetry();
        void onCancel();
        void onConfirm();
    }

    /**
     * Created on first call and kept in a static field; the class holds no other state.
     */
    public static PaySdkKernelFaceVerifyManager getInstance() {
        if (mInstance == null) {
            mInstance = new PaySdkKernelFaceVerifyManager();
        }
        return mInstance;
    }

    public void startVerifyWithAuthority(final FragmentActivity activity, String source, final ValidateFaceElement bean,final FaceVerifyListener listener, boolean needAuthorityDialog) {
        // With the consent dialog, the face check starts only after the right button is pressed;
        // without it, the check starts at once.
        if (needAuthorityDialog) {
            final Bundle bundle = new Bundle();
            // An empty or null source falls back to a default label for the left button.
            if (!TextUtils.isEmpty(source)) {
                CustomDialog2.setLeftBtnText(bundle, source);
            } else {
                CustomDialog2.setLeftBtnText(bundle, "其他支付方式");
            }
            CustomDialog2.setLeftBtnColor(bundle, R.color.paysdk_kernel_color_333333);
            CustomDialog2.setRightBtnText(bundle, "开始验证");
            View view = activity.getLayoutInflater().inflate(R.layout.paysdk_dialog_face_authority, null);
            CustomDialog2.setBackgroundRes(bundle, R.drawable.paysdk_bg_buttongray_normal);
            // Click listeners are handed to CustomDialog2 directly rather than through the bundle,
            // so they apply to the next showDialog call.
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(buildTrackParams(false));
                    listener.onCancel();
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(buildTrackParams(true));
                    // Confirming starts the face check and then closes the consent dialog;
                    // cancelling reports onCancel without running any check.
                    runFaceCheck(activity, bean, listener);
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.setContentView(view);
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(activity.getSupportFragmentManager(), bundle);
        } else {
            runFaceCheck(activity, bean, listener);
        }
    }

    public void startVerify(final FragmentActivity activity,final ValidateFaceElement bean,final FaceVerifyListener listener) {
        // Always shows the consent dialog, and the empty source selects the default left-button
        // label.
        startVerifyWithAuthority(activity, "", bean, listener, true);
    }

    private Map<String, String> buildTrackParams(boolean isConfirm) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageid", "JR01010100310009000A");
        params.put("modid", "div20200212100323657");
        if (isConfirm) {
            params.put("eleid", "pit20200212100355803");
        } else {
            params.put("eleid", "pit20200212100428507");
        }
        return params;
    }

    private void runFaceCheck(final FragmentActivity activity, ValidateFaceElement bean,final FaceVerifyListener listener) {
        EpaLog.info("PaySdkFaceVerifyManager", "-------start face verify-------");
        // The result comes back through the IFaceCheck callback; the request also carries the SDK
        // source type and the platform id from KernelConfig.
        FaceCheckManager.INSTANCE.startFaceVerifyByUserNo(activity, buildRequestJson(bean), new IFaceCheck() {

            @Override
            public void onResult(FaceCheckResult result, String authCode) {
                EpaLog.debug("PaySdkFaceVerifyManager","update："+result+"::"+authCode);
                // FAILURE falls through to NEEDLOGON, so both show the error dialog with authCode
                // as the displayed code. Any result not listed here is ignored, and the listener
                // is not called.
                switch (result){
                    case SUCCESS:
                        //刷脸成功
                        listener.onSuccess(authCode);
                        break;
                    case FAILURE:
                        //刷脸失败
                    case NEEDLOGON:
                        //刷脸失败，需要重新登录
                        showErrorToast(activity, authCode, listener);
                        break;
                    case CANCEL:
                        //刷脸取消
                        listener.onCancel();
                        break;
                }
            }
        }, SourceConfig.SourceType.SDK_ANDROID, KernelConfig.platformId);
    }

    private JSONObject buildRequestJson(ValidateFaceElement bean) {
        // Only serialNo and userNo come from the bean, which must be non-null, because a
        // NullPointerException from it is not caught here. A JSONException is only printed, and
        // the object built so far is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantNo", "EPPSSSCS");
            jsonObject.put("serialNo", bean.getSerialNo());
            jsonObject.put("userNo", bean.getUserNo());
            jsonObject.put("sourceNo", "6004");
            jsonObject.put("sceneSource", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Despite its name, this shows a dialog whose bundle sets isCancelable to false. For a code of
     * E01, the text is the failure message followed by (E01); an empty code leaves the suffix out.
     */
    private void  showErrorToast(final FragmentActivity activity, final String code, final FaceVerifyListener listener) {
        EpaLog.info("PaySdkFaceVerifyManager", "-------showErrorToast-------" + code);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(bundle, "确定");
        CustomDialog2.setContent(bundle, TextUtils.isEmpty(code) ? "刷脸验证失败" : "刷脸验证失败(" + code + ")");
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                listener.onConfirm();
            }
        });
        CustomDialog2.showDialog(activity.getSupportFragmentManager(), bundle);
    }

    public void showFailedDialog(FragmentManager fm, Bundle args, final FaceVerifyListener listener) {
        // A null bundle is replaced, and isCancelable defaults to false only when absent, so a
        // value the caller set explicitly is kept.
        if (args == null) {
            args = new Bundle();
        }
        if(!args.containsKey("isCancelable")) {
            args.putBoolean("isCancelable", false);
        }
        // The static listener is replaced before the dialog is shown, mapping retest to onRetry
        // and go-back to onCancel.
        PaySdkKernelFaceVerifyFailedDialog.setListener(new PaySdkKernelFaceVerifyFailedDialog.PaySdkKernelFaceVerifyFailedListener() {
            @Override
            public void onRetest() {
                listener.onRetry();

            }

            @Override
            public void onGoBack() {
                listener.onCancel();
            }
        });
        PaySdkKernelFaceVerifyFailedDialog.showFailedDialog(fm, args);
    }

    public void dismissLoading(){
        // Does nothing when no loading dialog is stored.
        if (PaySdkKernelFaceVerifyLoadingDialog.getInstance() != null) {
            PaySdkKernelFaceVerifyLoadingDialog.getInstance().dismissLoading();
        }
    }

    public void showLoadingDialog(FragmentManager fm, Bundle args, final FaceVerifyListener listener) {
        if (args == null) {
            args = new Bundle();
        }
        if(!args.containsKey("isCancelable")) {
            args.putBoolean("isCancelable", false);
        }
        // When a loading dialog is already stored, its animation is restarted instead of adding a
        // second one, and the close listener from the first show stays in place.
        if (PaySdkKernelFaceVerifyLoadingDialog.getInstance() != null) {
            PaySdkKernelFaceVerifyLoadingDialog.getInstance().startLoadingAnimation();
        } else {
            PaySdkKernelFaceVerifyLoadingDialog.setCloseListener(new PaySdkKernelFaceVerifyLoadingDialog.PaySdkKernelFaceVerifyLoadingCloseListener() {
                @Override
                public void onClose() {
                    listener.onCancel();
                }
            });
            PaySdkKernelFaceVerifyLoadingDialog.showLoadingDialog(fm, args);
        }
    }
}
