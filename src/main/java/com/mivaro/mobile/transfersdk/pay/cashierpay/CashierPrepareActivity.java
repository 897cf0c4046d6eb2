/*
 * Prepare screen for the transfer cashier. loadPayData sends a show-cashier request, and the
 * signed response is routed by its response code to the pay entry screen, an auth guide, account
 * or fund freeze flows, a dialog, or an SDK exit. Network failures go to errorListener, which
 * always exits the SDK. The auth, unfreeze and set-password flows call loadPayData again on
 * SUCCESS, so recovery reissues the request instead of rebuilding the screen. startTime, requestId
 * and pageTitle are set when a load starts and read later by the response and error handlers for
 * analytics.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.SNAuthManager;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.auth.AccountFreezeActivity;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.FeatureUtil;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.PaySdkPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.transfersdk.pay.config.TransferUrlConfig;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.ShowCashierRequest;
import com.mivaro.mobile.transfersdk.pay.common.holder.StringHolder;

import org.json.JSONException;

public class CashierPrepareActivity extends PaySdkPrepareActivity {

    /**
     * Replaced by a new request on every loadPayData call; onDestroy works with whichever one was
     * created last.
     */
    ShowCashierRequest<CashierResponseInfoBean> cashierRequest;
    /**
     * 支付预处理数据监听
     */
    private NetDataListener<SignedResponse> dataListener;
    /**
     * Set when a request is sent and subtracted in handleResponse; for example, a send at 1000 ms
     * and a response at 1350 ms report a cost of 350.
     */
    private long startTime = 0;
    /**
     * Id returned by requestShowCashier, reported together with any network error.
     */
    private String requestId;
    private String pageTitle;

    /**
     * Every branch ends the SDK. ServerError, AuthFailureError, TimeoutError and any other
     * unmatched type all give FAILURE; only SessionTimeoutError gives NEEDLOGON.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // The error class name and message are reported before exiting, so the cause is
            // recorded even though the user only sees the SDK close.
            AnalyticsHelper.reportResult(pageTitle, requestId, error.getClass().getSimpleName(),
                    " $ " + error.getMessage());
            EpaLog.debug("errorListener", error.getClass().getSimpleName() + ">>> " + error.getMessage());

            if (error instanceof ServerError || error instanceof AuthFailureError
                    || error instanceof TimeoutError) {
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            } else if (error instanceof SessionTimeoutError) {
                SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
            } else {
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            }
        }
    };

    /**
     * Receives the signed response from the show-cashier request and drops it if the activity is
     * already invalid, so no dialog or activity start is attempted on a dead screen.
     */
    private class ResultListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(final SignedResponse response) {
            if (ActivityUtils.isActivityInvalid(CashierPrepareActivity.this)) {
                return;
            }
            // 渲染完成
            handleResponse(response);
        }
    }

    /**
     * Left empty so the back key does nothing while the prepare request is running.
     */
    @Override
    public void onBackPressed() {
        // 预处理期间屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before the parent's onCreate runs, so it is already true during any work
        // done there.
        SNPay.getInstance().setPayInProgress(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call builds a fresh request and listener, resets startTime and marks the SDK as
     * requesting. Refresh, restart and every recovery flow in this class come back through here.
     */
    @Override
    public void loadPayData() {
        pageTitle = "渲染转账收银台";
        cashierRequest = new ShowCashierRequest<>();
        dataListener = new ResultListener();
        AnalyticsHelper.reportFailure(pageTitle);
        loadingLogo.setVisibility(View.VISIBLE);
        PaySdkConfig.preloadSwitch(getApplicationContext());
        startTime = System.currentTimeMillis();
        // extras holds the launch arguments; passing CashierResponseInfoBean.class tells the
        // request which payload type to build, which is why handleResponse can cast the payload to
        // it.
        requestId = cashierRequest.requestShowCashier(extras, dataListener, errorListener,
                CashierResponseInfoBean.class);
        SNPay.getInstance().setRequesting(true);
    }

    /**
     * isLogin is not used; a refresh always reissues the whole request.
     */
    @Override
    public void refreshCashierView(boolean isLogin) {
        loadPayData();
    }

    @Override
    protected void restartCashierRender() {
        loadPayData();
    }

    /**
     * 预处理结果处理
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void handleResponse(SignedResponse response) {
        // A null response exits with FAILURE before any cost is reported.
        if (response == null) {
            SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            return;
        }
        long finishTime = System.currentTimeMillis();
        AnalyticsHelper.reportCost(pageTitle, finishTime - startTime);
        EpaLog.info("TransferPrepareCashier onUpdate");
        // 获取支付接口返回包
        if ("0000".equals(response.getResponseCode())) {
            // Checks run in a fixed order: the authorization check, then the password-upgrade
            // guide. Either one may take over and return, and only when both pass is the
            // reset-password feature flag set and the pay entry opened.
            CashierResponseInfoBean cashierInfoBean = (CashierResponseInfoBean)response.getPayload();
            if (checkUserAuthorize(cashierInfoBean.getSecurity())) {
                return;
            }
            // 是否弹出密码安全升级提示
            if (showChangePwdGuide(cashierInfoBean)) {
                return;
            }
            FeatureUtil.setShowResetPayPwd(cashierInfoBean.isShowResetPayPwd());
            dispatchSingleClickPay(cashierInfoBean);
        } else if ("0053".equals(response.getResponseCode())) {
            // Code 0053 shows the auth guide at once with an empty URL and without a server call.
            startAuthWithTip(response.getResponseMsg(), "");
        } else if ("0052".equals(response.getResponseCode())
                || "0058".equals(response.getResponseCode())) {
            // Codes 0052 and 0058 only show the message and then abort.
            showAbortDialog(response.getResponseMsg());
        } else if ("1760".equals(response.getResponseCode())) {
            // Code 1760 starts the auth guide with no URL and asks it to call the server, without
            // immediate display.
            startAuth(null, response.getResponseMsg(), true, false);
        } else if ("1765".equals(response.getResponseCode())) {
            String url = null;
            try {
                // org.json getString throws JSONException when the key is missing; that is
                // swallowed, so url stays null and the freeze screen still opens.
                if(!TextUtils.isEmpty(response.getResponseData().getString("nineElementGuideUrl"))){
                    url = response.getResponseData().getString("nineElementGuideUrl");
                }
            } catch (JSONException e) {
            }
            startNewAccountFreeze(url, response.getResponseMsg(), true);
        } else if ("1759".equals(response.getResponseCode())) {
            // Code 1759 passes identityUrl, which TransferUrlConfig composed for the current
            // environment.
            startAuth(TransferUrlConfig.getInstance().identityUrl, response.getResponseMsg(), true, false);// 身份认证
        } else if ("1751".equals(response.getResponseCode())
                || "1752".equals(response.getResponseCode())
                || "1753".equals(response.getResponseCode())) {
            // Codes 1751 to 1753 open the account freeze screen; see openAccountFreeze for how
            // each code sets needChangePhone.
            openAccountFreeze(response.getResponseCode(), response.getResponseMsg());
        } else if ("1755".equals(response.getResponseCode())
                || "1756".equals(response.getResponseCode())
                || "1757".equals(response.getResponseCode())
                || "1758".equals(response.getResponseCode()))
        {
            // Codes 1755 to 1758 start fund unfreeze, and startFundUnfreeze picks the mode from
            // the exact code.
            startFundUnfreeze(response.getResponseCode(), response.getResponseMsg());// 资金冻结
        } else if ("1631".equals(response.getResponseCode())) {
            showSettingsDialog(response.getResponseMsg());// 设置支付密码
        } else {
            // Any unlisted code, including an empty one, shows the server message and ends with
            // ERROR.
            ToastUtil.showMessage(response.getResponseMsg());
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
        }
    }

    private void dispatchSingleClickPay(CashierResponseInfoBean info) {
        // Currently this always opens the pay entry screen and does nothing else.
        startPayEntry(info);
    }

    /**
     * Argument order differs from startAuth: msg comes first here, url first there.
     */
    private void startAuthWithTip(String msg, String url) {
        startAuth(url, msg, false, true);
    }

    /**
     * Auth outcomes: GOBACK and ABORT end with ABORT, SUCCESS reloads the cashier data, NEEDLOGON
     * and FAILURE end with their own codes. Any other value does nothing, leaving this screen open
     * with its loading logo.
     */
    private void startAuth(String url, String msg, boolean needCallServer,
            boolean immediateShow) {
        SNAuthManager.getInstance().startAuthGuide(this, msg, url, StringHolder.getValue(),
                needCallServer, immediateShow, new SNAuthManager.AuthListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult code) {
                        switch (code) {
                            case GOBACK:
                            case ABORT:
                                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                                break;
                            case SUCCESS:
                                loadPayData();
                                break;
                            case NEEDLOGON:
                                SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
                                break;
                            case FAILURE:
                                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 提示信息后取消支付
     */
    private void showAbortDialog(String msg) {
        // The dialog cannot be cancelled, so its single confirm button, which ends with ABORT, is
        // the only way out.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
        CustomDialog2.setContent(bundle, msg);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), bundle);
    }

    /**
     * 账户冻结
     */
    private void openAccountFreeze(String code, String msg) {
        // Code 1751 or 1753 sets needChangePhone to true; 1752 sets it to false. Request code 1 is
        // the value onActivityResult checks for.
        Intent intent = new Intent(this, AccountFreezeActivity.class);
        intent.putExtra("tipMsg", msg);
        if ("1751".equals(code)
                || "1753".equals(code)) {
            intent.putExtra("needChangePhone", true);
        } else {
            intent.putExtra("needChangePhone", false);
        }
        intent.putExtra("isOpen", false);
        startActivityForResult(intent, 1);
        // Whatever result SNFundUnfreezeManager reports to this listener, the SDK exits with
        // ABORT.
        SNFundUnfreezeManager.getInstance().setListener(new SNFundUnfreezeManager.FundUnfreezeListener() {
            @Override
            public void onResult(KernelConfig.CashierResult code) {
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_CANCELED reaches super. Anything else, including RESULT_OK,
        // closes with ABORT.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            // Request code 1 comes only from openAccountFreeze, so backing out of the freeze
            // screen is handed to the parent's handling.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
    }

    /**
     * 提示去设置支付密码
     */
    private void showSettingsDialog(String msg) {
        // Non-cancelable two-button dialog: the left cancel button ends with ABORT, and the right
        // button opens password setup through initViews and then closes the dialog.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(bundle, "去设置");
        CustomDialog2.setContent(bundle, msg);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initViews();
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), bundle);
    }

    /**
     * 资金解冻
     */
    private void startFundUnfreeze(String code, String msg) {
        // Codes 1755 and 1756 set isCharge, 1758 sets isRound, and 1757 leaves both false.
        boolean isCharge = false;
        boolean isRound = false;
        if ("1755".equals(code) || "1756".equals(code)) {
            isCharge = true;
        } else if ("1758".equals(code)) {
            isRound = true;
        }
        SNFundUnfreezeManager.getInstance().startAccountUnfreeze(CashierPrepareActivity.this,
                msg, isCharge, isRound, new SNFundUnfreezeManager.FundUnfreezeListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult code) {
                        // Unlike startAuth, the default branch here turns FAILURE and any other
                        // unlisted result into ERROR rather than ignoring it.
                        switch (code) {
                            case GOBACK:
                            case ABORT:
                                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                                break;
                            case SUCCESS:
                                loadPayData();
                                break;
                            case NEEDLOGON:
                                SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
                                break;
                            default:
                                SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                                break;
                        }
                    }
                });
    }

    /**
     * 去支付确认页
     */
    private void startPayEntry(CashierResponseInfoBean infoBean) {
        // The bean travels as the Parcelable extra "cashierBean". The in-progress flag is set
        // again before finish() so it still holds after this screen leaves the back stack.
        Intent intent = new Intent(this, NewPayEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", infoBean);
        intent.putExtras(bundle);
        startActivity(intent);
        SNPay.getInstance().setPayInProgress(true);
        finish();
    }

    /**
     * Opens the pay password setup. Outcomes map as in startAuth: SUCCESS reloads the cashier
     * data, and any result without a case leaves the screen as it is.
     */
    private void initViews() {
        /**
         * 设置支付密码
         */
        PayPwdSdkHelper.openPayPassword(this, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult code) {
                switch (code) {
                    case GOBACK:
                    case ABORT:
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        break;
                    case SUCCESS:
                        loadPayData();
                        break;
                    case NEEDLOGON:
                        SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
                        break;
                    case FAILURE:
                        SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // cashierRequest is null if loadPayData never ran, hence the check before using it.
        if (cashierRequest != null) {
            cashierRequest.register();
        }
        super.onDestroy();
    }

}
