/*
 * Hosts the bank signing web page and, when the user taps the complete or back button, asks the
 * server for the signing status of the pay order, then finishes with a result code. A successful
 * query can instead call for face verification. The activity then starts the face-verify manager
 * and submits the returned token through the same query call. SigningResultListener handles that
 * reply too, so the query and verify steps can repeat. Results are 1 for code "1", 2 or 3 after
 * the user confirms a message, and 4 when face verification is confirmed or cancelled.
 */
package com.mivaro.mobile.paysdk.kernel.businessdelegate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.request.EntrustPayApi;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.faceverify.PaySdkKernelFaceVerifyManager;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.FaceValidateRequest;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;

import java.util.HashMap;
import java.util.Map;

public class PayBankSigningActivity extends BaseActivity {
    /**
     * Arguments for the signing page: from the launching intent on first creation, from the saved
     * state afterwards; also handed to the fragment and to the face-verify dialogs.
     */
    private Bundle extras = null;
    /**
     * Order whose status every query asks for; read once from extras in onCreate.
     */
    private String payOrderId;

    /**
     * Used by both the plain status query and the face-result submission, and both deliver their
     * reply to resultListener.
     */
    protected EntrustPayApi<FaceValidateRequest> signingRequest;
    protected NetDataListener<SignedResponse> resultListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTitleText(R.string.paysdk2_external_webview_title);
        
        // On recreation the saved bundle replaces the intent extras; it holds only the three keys
        // written in onSaveInstanceState, which covers what this activity and the fragment read.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }
        
        // The complete button and the toolbar back button run the same status query, so leaving
        // the page goes through the server's answer first.
        setRightButton(R.string.paysdk_complete_item,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        querySigningStatus();
                    }
                });
        
        showBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                querySigningStatus();
            }
            
        });
        
        Button btnBack = findViewById(R.id.btn_back);
        // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set to
        // its minimum size next; without them the close icon would not appear.
        android.graphics.drawable.Drawable ds = getResources().getDrawable(
                R.drawable.pay_kernel_act_close_black);
        ds.setBounds(0, 0, ds.getMinimumWidth(), ds.getMinimumHeight());
        btnBack.setCompoundDrawables(ds, null, null, null);
        
        // The fragment reads url and htmlData from these same extras.
        PayBankSigningFragment fragment = new PayBankSigningFragment();
        fragment.setArguments(extras);
        replaceFragment(fragment, PayBankSigningFragment.class.getSimpleName());
        payOrderId = extras.getString("payOrderId");
        
        signingRequest = new EntrustPayApi<>();
        resultListener = new SigningResultListener();
    }

    /**
     * Shows the loading dialog, then queries with no extra parameters; SigningResultListener hides
     * the dialog when the reply arrives.
     */
    private void querySigningStatus(){
        LoadingDialog2.getInstance().showCompat(
                PayBankSigningActivity.this,
                ResourceUtil
                        .getStringResource(R.string.paysdk_loading),
                false);
        signingRequest.queryPayResult(payOrderId, null,
                resultListener, FaceValidateRequest.class);
    }

    private void stopFaceVerify() {
        PaySdkKernelFaceVerifyManager.getInstance().dismissLoading();
    }

    private void startFaceVerify(final FragmentActivity activity, final ValidateFaceElement faceElement) {
        // Success shows the face loading dialog and submits the token; confirm or cancel finish
        // with result 4; retry does nothing here.
        PaySdkKernelFaceVerifyManager.getInstance().startVerify(this, faceElement, new PaySdkKernelFaceVerifyManager.FaceVerifyListener() {
            @Override
            public void onSuccess(String serialNo) {
                showFaceVerifyDialog();
                submitFaceResult(serialNo, faceElement.getFaceSerialNo());
            }

            @Override
            public void onConfirm() {
                finishSigning();
            }

            @Override
            public void onCancel() {
                finishSigning();
            }

            @Override
            public void onRetry() {

            }
        });
    }

    /**
     * Same status query as querySigningStatus, now carrying the verifier's token and the serial
     * number from the server's face element; the reply can ask for verification again.
     */
    private void submitFaceResult(String faceToken, String faceSerialNo) {
        Map<String, Object> payPwd = new HashMap<>();
        payPwd.put("faceToken", faceToken);
        payPwd.put("faceSerialNo", faceSerialNo);
        signingRequest.queryPayResult(payOrderId, payPwd,
                resultListener, FaceValidateRequest.class);
    }

    /**
     * Only onCancel acts here, finishing with result 4; the dialog is closed by stopFaceVerify
     * when the next reply arrives.
     */
    private void showFaceVerifyDialog() {
        PaySdkKernelFaceVerifyManager.getInstance().showLoadingDialog(getSupportFragmentManager(),
                extras,
                new PaySdkKernelFaceVerifyManager.FaceVerifyListener() {
                    @Override
                    public void onSuccess(String serialNo) {

                    }

                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        finishSigning();
                    }

                    @Override
                    public void onRetry() {

                    }
                });
    }

    /**
     * Handles every reply from signingRequest, both plain status queries and face-result
     * submissions.
     */
    public class SigningResultListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(final SignedResponse data) {
            // A reply can arrive after the activity is finishing or destroyed, so it is dropped
            // before any UI is touched.
            if (ActivityUtils.isActivityInvalid(PayBankSigningActivity.this)) {
                return;
            }
            // Both loading indicators are closed before any branch, so even a null reply clears
            // them.
            LoadingDialog2.getInstance().hide();
            stopFaceVerify();

            if (null == data) {
                return;
            }

            // The cast matches the FaceValidateRequest class passed to queryPayResult in both call
            // sites.
            final FaceValidateRequest request = (FaceValidateRequest) data.getPayload();

            // "0000" marks a successful query; any other code is shown to the user and the
            // activity stays open for another try.
            if ("0000".equals(data.getResponseCode())) {
                AnalyticsHelper.reportErrorDetail("商业委托H5查询成功", "" + data.getResponseCode(),
                        "" + data.getResponseMsg(), ""
                                + request.getResultCode());

                // A face element outranks the result code: verifyStatus "1" starts verification at
                // once, any other value, empty included, shows the failed dialog, whose retry
                // starts verification with the same element.
                if (request.getValidateFaceElement() != null) {
                    if (!TextUtils.isEmpty(request.getValidateFaceElement().getVerifyStatus())
                            && request.getValidateFaceElement().getVerifyStatus().equals("1")) {
                        startFaceVerify(PayBankSigningActivity.this, request.getValidateFaceElement());
                    } else {
                        PaySdkKernelFaceVerifyManager.getInstance().showFailedDialog(getSupportFragmentManager(),
                                extras,
                                new PaySdkKernelFaceVerifyManager.FaceVerifyListener() {
                                    @Override
                                    public void onSuccess(String serialNo) {

                                    }

                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {
                                        finishSigning();
                                    }

                                    @Override
                                    public void onRetry() {
                                        startFaceVerify(PayBankSigningActivity.this, request.getValidateFaceElement());
                                    }
                                });
                    }
                    return;
                }

                // With no face element the result code alone decides the outcome.
                handleSigningResult(request.getResultMsg(), request.getResultCode());
            }else {
                AnalyticsHelper.reportErrorDetail("商业委托H5查询失败", "" + data.getResponseCode(),
                        "" + data.getResponseMsg(), "");
                final String s1 = data.getResponseMsg();
                // A help link gets a dialog that carries both message and link; otherwise the
                // message is only toasted.
                if (!TextUtils.isEmpty(data.getHelpLink())) {
                    FunctionUtils2.showHelpDialog(PayBankSigningActivity.this, s1, data.getHelpLink());
                }else {
                    ToastUtil.showMessage(data.getResponseMsg());
                }
            }
        }


    }

    /**
     * Result 4 is used only when face verification is confirmed or cancelled.
     */
    private void finishSigning() {
        setResult(4);
        finish();
    }

    /**
     * Example: "1" finishes at once with result 1; "3" shows msg and finishes with 3 after OK; any
     * other code, null included, leaves the page open.
     */
    private void handleSigningResult(final String msg, final String resultCode) {
        if ("1".equals(resultCode)) {
            setResult(1);
            finish();
        } else if ("2".equals(resultCode) || "3".equals(resultCode)) {
            showResultDialog(msg, resultCode);
        }
    }

    private void showResultDialog(final String msg, final String resultCode) {
        // Local bundle for the dialog's arguments only; it shadows the extras field.
        final Bundle extras = new Bundle();
        CustomDialog2.setLeftBtnText(extras, R.string.paysdk_confrim);
        CustomDialog2.setContent(extras, msg);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
                if ("2".equals(resultCode)) {
                    setResult(2);
                    finish();
                } else if ("3".equals(resultCode)) {
                    setResult(3);
                    finish();
                }

            }
        });
        // Not cancelable, so OK is the only way out and the result is always set.
        CustomDialog2.showDialog(getSupportFragmentManager(), extras).setCancelable(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these three keys are kept, which is what onCreate and the fragment read after
        // recreation.
        if (extras != null) {
            outState.putString("payOrderId", extras.getString("payOrderId"));
            outState.putString("url", extras.getString("url"));
            outState.putString("htmlData", extras.getString("htmlData"));
        }
    }

    /**
     * Left empty so the system back key does nothing; leaving goes through the toolbar buttons,
     * which query the status first.
     */
    @Override
    public void onBackPressed() {

    }

}
