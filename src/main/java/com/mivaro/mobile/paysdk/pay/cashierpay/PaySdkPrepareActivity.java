/*
 * Runs the preparation step of a payment flow: shows a loading screen, lets a subclass load
 * cashier data, then turns the server response into the next screen. That next screen can be a
 * single-click pay result, a fingerprint, SMS, password or face verification, a lead or unfreeze
 * dialog, a password change guide, or a risk-privacy and system permission flow. The permission
 * flow is checkUserAuthorize, needCheckPermission, showRiskPrivacyDialog or
 * showSysPermissionDialog, then onRequestPermissionsResult or a trip to system settings that
 * onResume picks up. Exposure flags live in preferences and popup times in the shared
 * PayKernelApplication timestamp list. Each path ends in refreshCashierView, loadPayData,
 * restartCashierRender or an SDK exit code.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.location.KernelSdkLocationUtil;
import com.mivaro.mobile.paysdk.kernel.password.change_guide.PayPwdChangeGuideManager;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.PermissionUtils;
import com.mivaro.mobile.paysdk.kernel.utils.PreferenceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.loading.drawable.LoadingIndicatorConfig;
import com.mivaro.mobile.paysdk.kernel.view.loading.view.LoadingIndicatorView;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.PayLeadChecker;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.LeadCompletionInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SecurityInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.VisitorUpgradeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayFailInfoList;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayPwdInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySecurity;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.SingleClickPayManager;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

import java.util.HashMap;
import java.util.Map;

public abstract class PaySdkPrepareActivity extends BaseActivity {

    /**
     * Bound in initViews from the prepare layout; its dot spacing is set there to 6dp converted to
     * pixels for the current screen density.
     */
    LoadingIndicatorView loadingIndicator;
    /**
     * Hint under the indicator. initViews sets its text and top drawable to the single-click
     * variant or the normal variant, depending on the order info.
     */
    TextView tipsText;
    /**
     * 记录是否返回重加载
     */
    boolean returnFromSettings;
    /**
     * 待开启的权限类型
     */
    private boolean pendingDeviceFlag = false;
    /**
     * Together with pendingDeviceFlag, remembers which permissions were wanted when the user was
     * sent to system settings, so onResume can check those same permissions again once the user
     * returns.
     */
    private boolean pendingLocationFlag = false;

    /**
     * Set by initViews from the orderInfo extra. handleCustomPermission reads it to hide the
     * loading logo during single-click pay and show it otherwise.
     */
    protected boolean isOnePay = false;

    /**
     * 判断并打开各支付弹窗
     * @param cashierResponseInfoBean
     */
    private void dispatchSingleClickPay(CashierResponseInfoBean cashierResponseInfoBean) {
        // Picks the verification route for a single-click payment. A face element wins over
        // everything else. Otherwise the security type picks the route: "1" is tried as
        // fingerprint with password fallback, "2" as SMS. A null result, null security or any
        // other type opens nothing.
        SingleClickPayResult singleClickPayResult = cashierResponseInfoBean.getSingleClickPayResult();
        if (singleClickPayResult != null) {
            //闪付回调
            SNFastPayManager.OpenListener openListener = new SNFastPayManager.OpenListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result, Bundle buData) {
                    // The shared listener only reacts to GOBACK and ABORT, by calling the
                    // onAbortPay hook; every other result is left to the opened screen to finish.
                    switch (result) {
                        case GOBACK:
                        case ABORT:
                            onAbortPay();
                            break;
                    }
                }
            };
            // Face verification returns early, so the security-type checks below never run when a
            // face element is present.
            if (singleClickPayResult.getValidateFaceElement() != null) {//弹窗人脸识别
                openFaceVerify(singleClickPayResult, openListener);
                return;
            }
            SingleClickPaySecurity security = singleClickPayResult.getSecurity();//非人脸认证的各种鉴权
            if (security != null) {
                if ("1".equals(security.getSecurityType())) {
                    openFingerprintPay(cashierResponseInfoBean, security.getOcpayPwd(), openListener);
                } else if ("2".equals(security.getSecurityType())) {
                    openSmsPay(cashierResponseInfoBean, security, openListener);
                }
            }
        }
    }

    /**
     * Opens the fingerprint fragment only when three things hold: the pwd info marks fingerprint,
     * the helper's user-status check for the stored token returns 2, and an server response string
     * is present. In every other case it falls through to openPwdPay, so the user still gets a
     * password screen.
     */
    private void openFingerprintPay(CashierResponseInfoBean cashierResponseInfoBean,
                                    SingleClickPayPwdInfo singleClickPayPwdInfo, SNFastPayManager.OpenListener openListener) {
        if (singleClickPayPwdInfo.isFingerprint()) {
            int ifaaDetectResult = IfaaSdkHelper.checkUserStatus(1, singleClickPayPwdInfo.getFingerPrintToken());
            if (ifaaDetectResult == 2 && !TextUtils.isEmpty(singleClickPayPwdInfo.getIfaaServerResponse())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("cashierPrepaResponseInfoBean", cashierResponseInfoBean);
                bundle.putParcelable("singleClickPayPwdInfo", singleClickPayPwdInfo);
                // isPreEbuy is true only when this activity is a DirectPayPrepareActivity.
                // openPwdPay makes the same choice for the password screen.
                if (this instanceof DirectPayPrepareActivity) {
                    bundle.putBoolean("isPreEbuy", true);
                } else {
                    bundle.putBoolean("isPreEbuy", false);
                }
                bundle.putBoolean("payToVerify", true);
                bundle.putBoolean("isEbuy", isCallCashierEbuy(cashierResponseInfoBean.getSingleClickPayResult()));
                // Unlike the SMS and password routes, fingerprint opens as a fragment on this
                // activity's fragment manager. That is why the whole cashier bean and pwd info
                // travel in the bundle.
                SNFastPayManager.getInstance().openPrepareFragment(fragmentManager, bundle, openListener);
            } else {
                openPwdPay(cashierResponseInfoBean, openListener);
            }
        } else {
            openPwdPay(cashierResponseInfoBean, openListener);
        }
    }

    /**
     * Passes only the SMS info from the security block, plus the ebuy and payToVerify flags, to
     * the fast-pay manager's SMS verification screen.
     */
    private void openSmsPay(CashierResponseInfoBean cashierResponseInfoBean,
                            SingleClickPaySecurity security, SNFastPayManager.OpenListener openListener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("singleClickPaySmsInfo", security.getOcpaySms());
        bundle.putBoolean("isEbuy", isCallCashierEbuy(cashierResponseInfoBean.getSingleClickPayResult()));
        bundle.putBoolean("payToVerify", true);
        SNFastPayManager.getInstance().payToVerifySms(this, bundle, openListener);
    }

    /**
     * Password verification gets the full cashier bean under "cashierBean". It is the fallback
     * target for every fingerprint case that cannot proceed.
     */
    private void openPwdPay(CashierResponseInfoBean cashierResponseInfoBean, SNFastPayManager.OpenListener openListener) {
        Bundle bundle = new Bundle();
        if (this instanceof DirectPayPrepareActivity) {
            bundle.putBoolean("isPreEbuy", true);
        } else {
            bundle.putBoolean("isPreEbuy", false);
        }
        bundle.putBoolean("payToVerify", true);
        bundle.putBoolean("isEbuy", isCallCashierEbuy(cashierResponseInfoBean.getSingleClickPayResult()));
        bundle.putParcelable("cashierBean", cashierResponseInfoBean);
        SNFastPayManager.getInstance().openSingleClickPay(this, bundle, openListener);
    }

    /**
     * Runs after a successful payment. A null lead ends the SDK with SUCCESS straight away. An
     * ID-card guide lead opens the freeze activity, and only its SUCCESS result exits; other
     * results leave the activity open. Any other lead goes to the fast-pay manager with its lead
     * type.
     */
    private void handleNewLead(SingleClickPayNewLeadInfo singleClickPayLeadInfo) {
        if (singleClickPayLeadInfo != null) {
            if (PayLeadChecker.getInstance().isSingleClickIdCardGuide(singleClickPayLeadInfo)) {
                SNNewAccountFreezeManager.getInstance().startFreezeActivity(this, singleClickPayLeadInfo.getNineElementGuideUrl(),
                        "", false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                            @Override
                            public void onResult(KernelConfig.CashierResult result) {
                                switch (result) {
                                    case SUCCESS:
                                        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                        break;
                                }
                            }
                        });
            } else {
                SNFastPayManager.getInstance().openNewFastPay(this, singleClickPayLeadInfo.getLeadType(), singleClickPayLeadInfo);
            }
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }
    }

    /**
     * Builds the face verification bundle with the SMS info of the security block and the
     * isFrontCashier key, which plays the role of isPreEbuy here. It also adds isFromSinglePay so
     * the face screen knows it came from single-click pay.
     */
    private void openFaceVerify(SingleClickPayResult singleClickPayResult, SNFastPayManager.OpenListener openListener) {
        ValidateFaceElement validateFaceElement = singleClickPayResult.getValidateFaceElement();
        SingleClickPaySecurity security = singleClickPayResult.getSecurity();
        Bundle bundle = new Bundle();
        bundle.putParcelable("singleClickPaySmsInfo", security.getOcpaySms());
        if (this instanceof DirectPayPrepareActivity) {
            bundle.putBoolean("isFrontCashier", true);
        } else {
            bundle.putBoolean("isFrontCashier", false);
        }
        bundle.putBoolean("isFromSinglePay", true);
        bundle.putBoolean("payToVerify", true);
        bundle.putBoolean("isEbuy", isCallCashierEbuy(singleClickPayResult));
        SNFastPayManager.getInstance().openFaceVerify(this, bundle, openListener, validateFaceElement);
    }

    /**
     * Declares no methods; handleCustomPermission takes it as a parameter type.
     */
    protected interface OnCustomPermissionListener {

    }

    /**
     * 根据是否一键支付切换加载logo的显示
     *
     * @param listener 权限回调
     */
    protected boolean handleCustomPermission(OnCustomPermissionListener listener) {
        // Returns true on every path. Besides toggling the logo, it calls
        // PaySdkConfig.preloadSwitch with the application context.
        if (isOnePay) {
            loadingLogo.setVisibility(View.GONE);
        } else {
            loadingLogo.setVisibility(View.VISIBLE);
        }
        PaySdkConfig.preloadSwitch(getApplicationContext());
        return true;
    }

    /**
     * 显示补全资料弹窗
     *
     * @return true 显示成功，false 显示失败
     */
    public boolean showLeadCompletionDialog(LeadCompletionInfo resultBean) {
        // Shows nothing and returns false when the bean, its lead URL or its message is missing.
        // This lets the caller move on to other checks instead.
        if (resultBean == null
                || TextUtils.isEmpty(resultBean.getLeadUrl())
                || TextUtils.isEmpty(resultBean.getDescribeMsg())) {
            return false;
        }
        Bundle mBundle = new Bundle();
        // The dialog is not cancelable, so the user must pick a button; both buttons end in an SDK
        // exit.
        mBundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(mBundle, R.string.paysdk_cancel);
        CustomDialog2.setLeftBtnColor(mBundle, R.color.paysdk_color_333333);
        // An empty button text from the server falls back to the fixed label.
        if (TextUtils.isEmpty(resultBean.getBtnText())) {
            CustomDialog2.setRightBtnText(mBundle, "补全资料");
        } else {
            CustomDialog2.setRightBtnText(mBundle, resultBean.getBtnText());
        }
        CustomDialog2.setContent(mBundle, resultBean.getDescribeMsg());
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button records its own analytics element id (cancel or confirm), built on
                // the same base params as the exposure event.
                AnalyticsHelper.initStatistics(buildLeadCancelParams());
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        final Activity activity = this;
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.initStatistics(buildLeadConfirmParams());
                CustomDialog2.dismissDialog();
                // Whatever result the H5 page reports, the SDK exits with ABORT, so completing the
                // info never resumes this payment.
                SNPayH5Manager.getInstance().openSimpleH5(activity, resultBean.getLeadUrl(), new SNPayH5Manager.H5BusinessListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult result) {
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                });
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), mBundle);
        // The exposure event is sent after showDialog is requested, with the base params and an
        // empty element id.
        AnalyticsHelper.updateStatistics(buildLeadBaseParams());
        return true;
    }

    /**
     * 解冻弹框
     *
     * @param unfreezeInfo 解冻信息
     * @return 弹框结果
     */
    public boolean showUnfreezeDialog(final UnfreezeInfo unfreezeInfo) {
        // Returns false without recording exposure when the info, URL or message is empty; only a
        // dialog that is actually built gets its exposure event.
        if (unfreezeInfo == null
                || TextUtils.isEmpty(unfreezeInfo.getUnfreezeUrl())
                || TextUtils.isEmpty(unfreezeInfo.getUnfreezeMsg())) {
            return false;
        }
        AnalyticsHelper.updateStatistics(buildDefaultParams()); //解冻弹框曝光打点
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(mBundle, R.string.paysdk_card_sign_dialog_exit);
        CustomDialog2.setRightBtnText(mBundle, R.string.paysdk_dialog_user_unfreeze);
        CustomDialog2.setBackgroundRes(mBundle, R.drawable.paysdk_bg_buttongray_normal);
        CustomDialog2.setContent(mBundle, unfreezeInfo.getUnfreezeMsg());
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.initStatistics(buildUnfreezeCancelParams());  //退出解冻点击打点
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        final Activity activity = this;
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.initStatistics(buildUnfreezeConfirmParams());  //立即解冻点击打点
                CustomDialog2.dismissDialog();
                // Every unfreeze result, success included, exits the SDK with ABORT; the user must
                // start the payment again after unfreezing.
                SNFundUnfreezeManager.getInstance().startUnfreezeH5(activity, unfreezeInfo.getUnfreezeUrl(), new SNFundUnfreezeManager.FundUnfreezeListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult result) {
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                });
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), mBundle);
        return true;
    }

    /**
     * 展示系统权限弹窗
     *
     * @param configuredTrips 弹窗相关配置信息
     */
    private void showSysPermissionDialog(final Map<String, String> configuredTrips, final boolean deviceFlag,
                                         final boolean locationFlag, final boolean appListFlag, final int frequency) {
        // 验证系统权限
        boolean canReqDevice = PermissionUtils.shouldShowRationale(this, new String[]{Manifest.permission.READ_PHONE_STATE});
        // shouldShowRationale decides whether a runtime request can be made. When it cannot, the
        // flow goes to jumpToSysAppDetail instead. Request codes 1 (phone state), 2 (fine
        // location) and 3 (both) are decoded again in onRequestPermissionsResult.
        boolean canReqLocation = PermissionUtils.shouldShowRationale(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        EpaLog.info("PaySdkPrepareActivity", "showSysPermissionDialog, deviceFlag:" + deviceFlag + ", locationFlag:" + locationFlag
                + ", canReqDevice:" + canReqDevice + ", canReqLocation:" + canReqLocation);
        AnalyticsHelper.reportError("PaySdkPrepareActivity", "showSysPermissionDialog, canReqDevice:" + canReqDevice + ", canReqLocation:" + canReqLocation);
        // Branch order matters. Device only or location only is tested first; then appListFlag
        // alone sends the user to settings. The last branch covers both flags true, and also both
        // false with no app list. For example, device true, location true and appList true takes
        // the appListFlag branch and never requests at runtime.
        if (deviceFlag && !locationFlag) { // 只弹设备信息授权窗
            if (canReqDevice) { // 验证设备信息系统权限，
                // 申请设备信息系统权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                // 跳转到app详情页
                jumpToSysAppDetail(configuredTrips, deviceFlag, locationFlag, appListFlag, frequency);
            }
        } else if (!deviceFlag && locationFlag) {// 只弹定位信息授权窗
            if (canReqLocation) {// 验证定位信息系统权限
                // 申请定位信息系统权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            } else {
                // 跳转到app详情页
                jumpToSysAppDetail(configuredTrips, deviceFlag, locationFlag, appListFlag, frequency);
            }
        } else if (appListFlag) {
            // The app-list case never makes a runtime request; it always goes through
            // jumpToSysAppDetail.
            EpaLog.info("PaySdkPrepareActivity", "showSysPermissionDialog, appListFlag-jumpToSysAppDetail");
            jumpToSysAppDetail(configuredTrips, deviceFlag, locationFlag, appListFlag, frequency);
        } else { // 两个弹窗都弹
            // The combined request needs both permissions to be requestable. If either one is not,
            // the user is sent to settings for both.
            if (canReqLocation && canReqDevice) { // 验证系统权限
                // 申请定位信息和设备信息系统权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                        3);
            } else {
                // 跳转到app详情页
                jumpToSysAppDetail(configuredTrips, deviceFlag, locationFlag, appListFlag, frequency);
            }
        }
    }

    /**
     * 展示后台定义的风险隐私弹窗
     *
     * @param configuredTrips 后台配置风险隐私弹窗文案信息
     * @param deviceFlag      是否需要开启设备信息授权
     * @param locationFlag    是否需要开启定位信息授权
     */
    private void showRiskPrivacyDialog(final Map<String, String> configuredTrips, final boolean deviceFlag,
                                       final boolean locationFlag, final boolean appListFlag, final int frequency, final boolean legacyMode) {
        // The right button's outcome depends on the flags and on stored exposure state, which the
        // click handler reads. The left button always aborts the SDK.
        final Bundle bundle = new Bundle();
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_think_again);
        CustomDialog2.setRightBtnText(bundle, R.string.paysdk_continue);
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
                // Exposure flags are written only on "continue", so dismissing with "think again"
                // leaves the dialog eligible to show again next time.
                if (deviceFlag) {
                    // 设备信息权限弹窗曝光标识：true表示已经曝过
                    PreferenceUtil.saveBoolean(CashierApplication.getApplication(), "businessPermissionDeviceShow", true);
                }
                if (locationFlag) {
                    // 定位信息权限弹窗曝光标识：true表示已经曝过
                    PreferenceUtil.saveBoolean(CashierApplication.getApplication(), "businessPermissionLocationShow", true);
                }
                CustomDialog2.dismissDialog();
                // The app-list consent is stored as the string "1". The readers only look at the
                // first comma-separated token and compare it with "0".
                if (appListFlag && PayKernelApplication.isEpaHost()) {
                    DeviceInfo2.uploadToRisk("E0406", "120001");
                    // 将appList弹窗曝光标识设为true
                    PreferenceUtil.saveString(CashierApplication.getApplication(), "businessPermissionDialogShow", "1");
                }
                // With only the app list requested, consent here is enough. The cashier loads at
                // once and no frequency counting or system dialog happens.
                if (appListFlag && !deviceFlag && !locationFlag) {
                    loadingLogo.setVisibility(View.VISIBLE);
                    PaySdkPrepareActivity.this.requestLocationIfNeeded(locationFlag);
                    // 弹窗后继续跳转收银台
                    refreshCashierView(false);
                } else {
                    // checkDialogFrequency both tests the limit and records the current time, so
                    // each "continue" that reaches this point uses up one popup slot.
                    if (checkDialogFrequency(frequency)) { // true表示弹窗次数已达上限
                        loadingLogo.setVisibility(View.VISIBLE);
                        PaySdkPrepareActivity.this.requestLocationIfNeeded(locationFlag);
                        // 达到上限后继续跳转收银台
                        refreshCashierView(false);
                    } else {
                        // Despite its name, shouldShowPermissionDialog returns true when every
                        // requested permission was already shown and granted, so true means the
                        // cashier can proceed.
                        boolean shouldShowDialog = shouldShowPermissionDialog(locationFlag, deviceFlag, appListFlag);
                        if (shouldShowDialog) {
                            loadingLogo.setVisibility(View.VISIBLE);
                            PaySdkPrepareActivity.this.requestLocationIfNeeded(locationFlag);
                            // 权限已开启且弹窗已曝过，继续跳转收银台
                            refreshCashierView(false);
                        } else {
                            // legacyMode is true only when this dialog was reopened from
                            // jumpToSysAppDetail. It then sends the user to system settings and
                            // sets returnFromSettings, and onResume re-checks the pending flags
                            // once the user comes back.
                            if (legacyMode) {
                                // 初始化各个风控的系统权限开关
                                PaySdkPrepareActivity.this.pendingDeviceFlag = deviceFlag;
                                PaySdkPrepareActivity.this.pendingLocationFlag = locationFlag;
                                // 跳转到系统权限
                                ActivityUtils.initSystem(PaySdkPrepareActivity.this);
                                // 标记从设置页返回重新启动flag
                                PaySdkPrepareActivity.this.returnFromSettings = true;
                            } else {
                                // The non-legacy path marks the kernel initialized and asks the
                                // system for the permissions; its result arrives in
                                // onRequestPermissionsResult.
                                PayKernelApplication.setInitialized(true);
                                PaySdkPrepareActivity.this.showSysPermissionDialog(configuredTrips, deviceFlag, locationFlag, appListFlag, frequency);
                            }
                        }
                    }
                }
            }
        });

        // 风险隐私弹窗view
        View rpiView = getLayoutInflater().inflate(R.layout.paysdk_dialog_risk_privacy_info, null);
        // 标题
        TextView tvRpiTitle = (TextView) rpiView.findViewById(R.id.paysdk_dialog_rpi_title);
        // 设备授权信息
        TextView tvRpiDeviceInfo = (TextView) rpiView.findViewById(R.id.paysdk_dialog_rpi_deviceinfo);
        // 定位授权信息
        TextView tvRpiLocationInfo = (TextView) rpiView.findViewById(R.id.paysdk_dialog_rpi_locationinfo);
        // Row for the app-list consent; it is shown whenever appListFlag is set, with no exposure
        // or grant check.
        TextView tvRpiApplicationInfo = (TextView) rpiView.findViewById(R.id.paysdk_dialog_rpi_applist);
        // 温馨提示
        TextView tvRpiTrips = (TextView) rpiView.findViewById(R.id.paysdk_dialog_rpi_trips);
        // With null trips the layout's own texts and visibilities are kept. An empty title or tips
        // string also keeps the layout text.
        if (configuredTrips != null) {
            String configuredTitle = configuredTrips.get("title");
            String configuredContent = configuredTrips.get("trips");
            // 验证设备信息权限
            boolean canReqDevice = PermissionUtils.hasAllPermissions(PayKernelApplication.getApplication(), Manifest.permission.READ_PHONE_STATE);
            // 验证定位信息权限
            boolean canReqLocation = PermissionUtils.hasAllPermissions(PayKernelApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);
            // 获取设备信息权限弹窗曝光标识
            boolean deviceShowFlag = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(), "businessPermissionDeviceShow", false);
            // 获取定位信息权限弹窗曝光标识
            boolean locationShowFlag = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(), "businessPermissionLocationShow", false);
            if (!TextUtils.isEmpty(configuredTitle)) {
                tvRpiTitle.setText(configuredTitle);
            }
            // The device row shows when the device permission is requested and either it was never
            // exposed or it is still not granted. For example, exposed and granted hides the row,
            // while exposed and denied shows it again. The location block below follows the same
            // rule.
            if (deviceFlag) {
                // 已经开启权限了，就隐藏此行
                if (deviceShowFlag) {
                    if (canReqDevice) {
                        tvRpiDeviceInfo.setVisibility(View.GONE);
                    } else {
                        tvRpiDeviceInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvRpiDeviceInfo.setVisibility(View.VISIBLE);
                }
            } else {
                tvRpiDeviceInfo.setVisibility(View.GONE);
            }

            if (locationFlag) {
                if (locationShowFlag) {
                    if (canReqLocation) {// 已经开启权限了，就隐藏此行
                        tvRpiLocationInfo.setVisibility(View.GONE);
                    } else {
                        tvRpiLocationInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvRpiLocationInfo.setVisibility(View.VISIBLE);
                }
            } else {
                tvRpiLocationInfo.setVisibility(View.GONE);
            }

            if (appListFlag) {
                tvRpiApplicationInfo.setVisibility(View.VISIBLE);
            } else {
                tvRpiApplicationInfo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(configuredContent)) {
                tvRpiTrips.setText(configuredContent);
            }
        }
        // The custom view is handed to the dialog class before showDialog, and the bundle carries
        // only the button and background settings.
        CustomDialog2.setContentView(rpiView);
        CustomDialog2.setLeftBtnColor(bundle, R.color.paysdk_color_333333);
        CustomDialog2.setBackgroundRes(bundle, R.drawable.paysdk_bg_buttongray_normal);
        CustomDialog2.showDialog(getSupportFragmentManager(), bundle);
    }

    /**
     * 跳转到应用详情页面
     */
    private void jumpToSysAppDetail(Map<String, String> configuredTrips, boolean deviceFlag, boolean locationFlag, boolean appListFlag, int frequency) {
        EpaLog.debug("PaySdkPrepareActivity", "jumpToSysAppDetail:" + PayKernelApplication.isIfaaEnabled() + "::" + deviceFlag + "::" + locationFlag);
        // When isIfaaEnabled is true the user is sent to system settings directly, with the
        // pending flags stored for onResume. Otherwise the privacy dialog is shown again in legacy
        // mode, and its "continue" button leads to settings.
        if (PayKernelApplication.isIfaaEnabled()) {
            // 初始化各个风控的系统权限开关
            pendingDeviceFlag = deviceFlag;
            pendingLocationFlag = locationFlag;
            // 跳转到系统权限
            ActivityUtils.initSystem(PaySdkPrepareActivity.this);
            // 标记从设置页返回重新启动flag
            returnFromSettings = true;
        } else {
            showRiskPrivacyDialog(configuredTrips, deviceFlag, locationFlag, appListFlag, frequency, true);
        }
    }

    /**
     * 请求定位
     *
     * @param locationFlag 是否开启定位权限
     */
    private void requestLocationIfNeeded(boolean locationFlag) {
        // 获取定位信息权限弹窗曝光标识
        boolean locationShowFlag = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(), "businessPermissionLocationShow", false);
        // A location fetch starts only when all four hold: location is requested, its dialog was
        // exposed, the permission is granted, and no location is cached yet. This keeps repeated
        // calls from fetching again.
        boolean canReqLocation = PermissionUtils.hasAllPermissions(PayKernelApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (locationFlag && locationShowFlag && canReqLocation
                && PayKernelApplication.getLocationInfo() == null) {
            KernelSdkLocationUtil.startSyncLocation(this);
        }
    }

    /**
     * 根据三个flag值判断本次是否需要进行风控弹窗
     *
     * @param securityInfoBean 后台返回的风控信息
     * @return true 表示本次需要弹窗, false 表示本次无需弹窗
     */
    private boolean needCheckPermission(SecurityInfoBean securityInfoBean) {
        // Returns true when a permission popup is needed this time. It returns false when the
        // server info is missing, when both location and device are "1" (and the app list too, on
        // an EpaHost), when everything was shown and granted, or when the popup count reached the
        // limit.
        if (securityInfoBean == null || securityInfoBean.getUserAuthorizeInfo() == null
                || TextUtils.isEmpty(securityInfoBean.getUserAuthorizeInfo().getLocationInfo())
                || TextUtils.isEmpty(securityInfoBean.getUserAuthorizeInfo().getDeviceInfo())) {
            return false;
        }

        String locationInfo = securityInfoBean.getUserAuthorizeInfo().getLocationInfo();
        String deviceInfo = securityInfoBean.getUserAuthorizeInfo().getDeviceInfo();
        String appListInfo = securityInfoBean.getUserAuthorizeInfo().getAppListInfo();

        // On an EpaHost the app-list value must also be "1" or empty to skip the popup; elsewhere
        // the app list is ignored.
        if (PayKernelApplication.isEpaHost()) {
            if ("1".equals(locationInfo) && "1".equals(deviceInfo)
                    && ("1".equals(appListInfo) || TextUtils.isEmpty(appListInfo))) {
                // true:表示可以开启所有权限，本次无需弹窗
                return false;
            }
        } else {
            if ("1".equals(locationInfo) && "1".equals(deviceInfo)) { // true:表示可以开启所有权限，本次无需弹窗
                return false;
            }
        }

        boolean canReqLocation = PermissionUtils.hasAllPermissions(PayKernelApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean canReqDevice = PermissionUtils.hasAllPermissions(PayKernelApplication.getApplication(), Manifest.permission.READ_PHONE_STATE);
        boolean deviceShowFlag = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(), "businessPermissionDeviceShow", false);
        boolean locationShowFlag = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(), "businessPermissionLocationShow", false);
        String appListFlagAll = PreferenceUtil.loadString(PayKernelApplication.getApplication(), "businessPermissionDialogShow", "0");
        // The stored string defaults to "0". Only its first comma-separated token counts, and any
        // value other than "0" means the app-list dialog was shown. For example, "1" gives true
        // and the default "0" gives false.
        String[] AppListFlags = appListFlagAll.split(",");
        boolean isAppListShow = false;
        if (AppListFlags != null && AppListFlags.length > 0) {
            isAppListShow = !"0".equals(AppListFlags[0]);
        }
        EpaLog.info("PaySdkPrepareActivity", "needCheckPermission--ifLocationAuth:" + canReqLocation + "--ifDeviceAuth:"
                + canReqDevice + "--isAppListShow:" + isAppListShow + "--hasShowDevice:" + deviceShowFlag
                + "--locationInfo:" + locationInfo + "--deviceInfo:" + deviceInfo + "--appListInfo:" + appListInfo);
        AnalyticsHelper.reportError("PaySdkPrepareActivity", "needCheckPermission--ifLocationAuth:" + canReqLocation + "--ifDeviceAuth:"
                + canReqDevice + "--isAppListShow:" + isAppListShow + "--hasShowDevice:" + deviceShowFlag
                + "--locationInfo:" + locationInfo + "--deviceInfo:" + deviceInfo + "--appListInfo:" + appListInfo);
        if (PayKernelApplication.isEpaHost()) {
            // Here the check ignores what the server asked for. If every permission is granted and
            // every dialog was exposed, no popup is needed, whatever the server flags say.
            if (canReqLocation && locationShowFlag && canReqDevice && deviceShowFlag && isAppListShow) {
                // true:表示定位和设备权限都曝过弹窗，并且权限都打开，本次无需弹窗
                return false;
            }
        } else {
            if (canReqLocation && locationShowFlag && canReqDevice && deviceShowFlag) {
                return false;
            }
        }
        // 获取风控配置的最大可弹框次数
        int maxCount = 3;
        // The limit defaults to 3 and is replaced by the server value unless that value is empty
        // or the literal "null". A non-numeric value makes parseInt throw NumberFormatException,
        // since nothing here catches it. The parsed limit is also stored with setMaxRetry.
        if (!TextUtils.isEmpty(securityInfoBean.getUserAuthorizeInfo().getMaxPopUpTimes())
                && !"null".equals(securityInfoBean.getUserAuthorizeInfo().getMaxPopUpTimes())) {
            maxCount = Integer.parseInt(securityInfoBean.getUserAuthorizeInfo().getMaxPopUpTimes());
            PayKernelApplication.setMaxRetry(maxCount);
        }
        // 判断五分钟内弹出次数是否达到最大值
        if (PayKernelApplication.getTimestamps().size() >= maxCount) {
            return false;
        }
        // 所需权限均已曝光且已开启时无需弹窗
        boolean shouldShowPermissionDialog = shouldShowPermissionDialog("0".equals(locationInfo), "0".equals(deviceInfo), "0".equals(appListInfo));
        return !shouldShowPermissionDialog;
    }

    /**
     * 判断所需权限的弹窗是否均已曝光且权限均已开启
     */
    public boolean shouldShowPermissionDialog(boolean locationFlag, boolean deviceFlag, boolean appListFlag) {
        // Returns true when every requested permission has both had its dialog exposed and been
        // granted. A permission that is not requested counts as satisfied. For example, location
        // false and device true, with the device exposed and granted, gives true. The app-list
        // part applies only on an EpaHost.
        boolean appListFlagNum = true;
        if (PayKernelApplication.isEpaHost() && appListFlag) {
            String appListFlagAll = PreferenceUtil.loadString(PayKernelApplication.getApplication(), "businessPermissionDialogShow", "0");
            String[] AppListFlags = appListFlagAll.split(",");
            boolean isAppListShow = false;
            if (AppListFlags != null && AppListFlags.length > 0) {
                isAppListShow = !"0".equals(AppListFlags[0]);
            }
            appListFlagNum = isAppListShow;
        }

        boolean locationShowFlag = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(), "businessPermissionLocationShow", false);
        boolean hasLocationShow = true;
        // A granted location permission alone is not enough; the exposure flag must also be set,
        // so a permission granted outside this flow still leads to the dialog.
        if (locationFlag) {
            boolean canRequestLocationPermission = PermissionUtils.hasAllPermissions(PayKernelApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);
            // 曝过弹框且有权限
            hasLocationShow = locationShowFlag && canRequestLocationPermission;
        }

        boolean deviceShowFlag = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(), "businessPermissionDeviceShow", false);
        boolean hasDeviceShow = true;
        if (deviceFlag) {
            boolean canRequestDevicePermission = PermissionUtils.hasAllPermissions(PayKernelApplication.getApplication(), Manifest.permission.READ_PHONE_STATE);
            hasDeviceShow = deviceShowFlag && canRequestDevicePermission;
        }
        return hasDeviceShow && hasLocationShow && appListFlagNum;
    }

    private boolean checkDialogFrequency(int frequency) {
        // Returns true only when the list size equals frequency exactly, and then adds nothing.
        // Otherwise it records the current time and returns false. For example, with frequency 3,
        // sizes 0, 1 and 2 each add a time and return false, and size 3 returns true.
        boolean hasToomuch = false;
        long nowTime = System.currentTimeMillis();
        EpaLog.debug("PaySdkPrepareActivity", "nowTime:" + nowTime + "-----------" + PayKernelApplication.getTimestamps().size());
        if (PayKernelApplication.getTimestamps().size() == frequency) { // =======当记录数达到上限时
            hasToomuch = true;
        } else if (PayKernelApplication.getTimestamps().size() == 0) { // ================》当记录为0时第一个直接进入集合
            PayKernelApplication.getTimestamps().clear();
            PayKernelApplication.getTimestamps().add(nowTime);
        } else {// ====================当记录小于上限且不为0时判断时间差
            long time_running = PayKernelApplication.getTimestamps().get(0);
            EpaLog.debug("PaySdkPrepareActivity", "firstArrayTime:" + time_running + "-----------" + PayKernelApplication.getTimestamps().size());
            // 取第一位，查看第一与现在间隔几秒
            long time_wait = time_running - nowTime;
            if (time_wait < (300 * 1000 + 1)) {//300000毫秒  为5分钟 :=====================划为同一次记录
                PayKernelApplication.getTimestamps().add(nowTime);
            } else {          //======删除首位加到集合末尾
                PayKernelApplication.getTimestamps().remove(0);
                PayKernelApplication.getTimestamps().add(nowTime);
            }

        }
        return hasToomuch;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // These lookups need the prepare layout, so this must run after setContentView in
        // onCreate.
        loadingIndicator = (LoadingIndicatorView) findViewById(R.id.sheet_pay_init_pb);
        tipsText = (TextView) findViewById(R.id.sheet_pay_init_tips);
        loadingLogo = (LinearLayout) findViewById(R.id.pay_loading_logo);

        LoadingIndicatorConfig config = new LoadingIndicatorConfig();
        config.setSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F,
                CashierApplication.getApplication().getResources().getDisplayMetrics()));
        loadingIndicator.setIndicator(config);

        // Only an orderInfo extra that FunctionUtils2 recognises as single-click pay switches to
        // the one-pay hint, the simple dialog and a hidden logo. A missing key and a normal order
        // both get the same default texts.
        if (extras.containsKey("orderInfo")) {
            if (FunctionUtils2.isSingleClickPay(extras.getString("orderInfo"))) {
                isOnePay = true;
                final Drawable drawable = getResources().getDrawable(R.drawable.sheet_pay_tv_onepay);
                tipsText.setText(PaySdkConfig.getPrepareHint());
                tipsText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                // In single-click mode a simple dialog is shown at once over the loading screen;
                // later result scenes update or dismiss it through the same manager.
                SingleClickPayManager.getInstance().showSimpleDialog(getSupportFragmentManager());
                loadingLogo.setVisibility(View.GONE);
            } else {
                isOnePay = false;
                loadingLogo.setVisibility(View.VISIBLE);
                final Drawable drawable = getResources().getDrawable(R.drawable.sheet_pay_tv);
                tipsText.setText(PaySdkConfig.getPrepareText());
                tipsText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        } else {
            isOnePay = false;
            loadingLogo.setVisibility(View.VISIBLE);
            final Drawable drawable = getResources().getDrawable(R.drawable.sheet_pay_tv);
            tipsText.setText(PaySdkConfig.getPrepareText());
            tipsText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

    }

    /**
     * Both unfreeze click events reuse the default params and differ only in the element id.
     */
    private Map<String, String> buildUnfreezeConfirmParams() {
        Map<String, String> defaultParams = buildDefaultParams(); //公共参数
        defaultParams.put("eleid", "pit20200220130303095");
        return defaultParams;
    }

    private Map<String, String> buildUnfreezeCancelParams() {
        Map<String, String> defaultParams = buildDefaultParams(); //公共参数
        defaultParams.put("eleid", "pit20200220140425376");
        return defaultParams;
    }

    /**
     * Base params for the lead dialog. The empty eleid marks the exposure event, and the cancel
     * and confirm builders replace it with their own ids.
     */
    private Map<String, String> buildLeadBaseParams(){
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100090020");
        params.put("pageName", "SDK收银台-反洗钱支付前补全信息提示页面");
        params.put("cashier", "02");
        params.put("orderType", "00");
        params.put("modid", "div20210520160113639");
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildLeadCancelParams(){
        Map<String, String> defaultParams = buildLeadBaseParams(); //公共参数
        defaultParams.put("eleid", "pit20210520160742537");
        return defaultParams;
    }

    private Map<String, String> buildLeadConfirmParams(){
        Map<String, String> defaultParams = buildLeadBaseParams(); //公共参数
        defaultParams.put("eleid", "pit20210520160220306");
        return defaultParams;
    }

    /**
     * Fragments go into the prepare container. With addToBackStack false, back does not remove the
     * fragment. commit schedules the transaction rather than running it at once.
     */
    @Override
    public void addFragment(Fragment fragment, String tagName, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_prepare_fragment, fragment, tagName);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Shows the failure text at once. One second later the dialog is closed, and either the ebuy
     * error path runs with the server's fail title (or the default failure string) or onAbortPay
     * is called.
     */
    public void handleCyclePayFail(SingleClickPayResult singleClickPayResult) {
        String channelDesc = "";
        try {
            // Any null along this chain, or an empty detail list, is caught and leaves channelDesc
            // empty, so the fail message is shown with no channel text.
            SingleClickPayFailInfoList singleClickPayFailDetail = singleClickPayResult.getCyclePayFailInfo().getCyclePayFailDetailList().get(0);
            channelDesc = singleClickPayFailDetail.getCyclePayFailChannel() + singleClickPayFailDetail.getCyclePayFaiDesc();
        } catch (NullPointerException | IndexOutOfBoundsException ignored) {
        }
        SingleClickPayManager.getInstance().showFailure(channelDesc);
        // new Handler() binds to the calling thread's looper, so this and the other delayed
        // runnables must be started from the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SingleClickPayManager.getInstance().dismissDialog();
                if (isCallCashierEbuy(singleClickPayResult)) {
                    String serverError = PayResourceUtils.getString3(R.string.paysdk_fastpay_failed);
                    SDKUtils.handleSingleClickError((singleClickPayResult != null && singleClickPayResult.getCyclePayFailInfo() != null
                                    && !TextUtils.isEmpty(singleClickPayResult.getCyclePayFailInfo().getCyclePayFailTiTle())) ?
                            singleClickPayResult.getCyclePayFailInfo().getCyclePayFailTiTle() : serverError, true);
                } else {
                    onAbortPay();
                }
            }
        }, 1000);
    }


    /**
     * 启动新账户冻结处理流程，成功后重新加载支付数据
     */
    public void startNewAccountFreeze(String unfreezeSdmHost, String freezeUrl, boolean unfreezeNextBatch) {
        // Maps freeze results to outcomes. SUCCESS reloads the payment data in place, and GOBACK,
        // ABORT, NEEDLOGON and FAILURE exit with their matching codes. Any other result does
        // nothing and leaves the activity open.
        SNNewAccountFreezeManager.getInstance().startFreezeActivity(this, unfreezeSdmHost, freezeUrl, unfreezeNextBatch,
                new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult result) {
                        switch (result) {
                            case SUCCESS:
                                loadPayData();
                                break;
                            case GOBACK:
                            case ABORT:
                                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                                break;
                            case NEEDLOGON:
                                SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
                                break;
                            case FAILURE:
                                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                                break;
                        }

                    }
                });
    }

    /**
     * Receives the raw H5 result from the visitor upgrade page; upgradeVisitorAccount passes it on
     * unchanged.
     */
    public interface CheckVisitorAccountCallback {
        void onResult(KernelConfig.CashierResult result);
    }

    /**
     * 校验游客账户并升级
     *
     * @param activity 页面activity
     */
    public boolean upgradeVisitorAccount(Activity activity, VisitorUpgradeInfo upgradeInfo, final CheckVisitorAccountCallback callback) {
        // Returns false with no navigation when the activity, info or URL is missing. When it
        // returns true, the outcome arrives later through the callback, and a null callback is
        // allowed.
        if (activity == null || upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.getVisitorUpgradeUrl())) {
            EpaLog.debug("PaySdkPrepareActivity", "visitorUpgradeUrl is null");
            return false;
        }
        EpaLog.debug("PaySdkPrepareActivity", "visitorUpgradeUrl: " + upgradeInfo.getVisitorUpgradeUrl());
        SNPayH5Manager.getInstance().routeToSimpleH5(activity, upgradeInfo.getVisitorUpgradeUrl(), "01", true, new SNPayH5Manager.H5BusinessListener() {
            @Override
            public void onResult(KernelConfig.CashierResult result) {
                EpaLog.debug("PaySdkPrepareActivity", "result: " + result.toString());
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
        return true;
    }

    /**
     * 判断风控组附加信息
     */
    protected boolean checkUserAuthorize(SecurityInfoBean securityInfo) {
        // Entry point of the permission flow. It returns true when a popup was started, so the
        // caller should wait for refreshCashierView or an exit. It returns false when the cashier
        // can go ahead now.
        if (needCheckPermission(securityInfo)) {
            // INVISIBLE rather than GONE hides the logo but keeps its space, so the layout does
            // not jump under the dialog.
            loadingLogo.setVisibility(View.INVISIBLE);
            Map<String, String> configuredTrips = new HashMap<>();
            String locationInfo = securityInfo.getUserAuthorizeInfo().getLocationInfo();
            String deviceInfo = securityInfo.getUserAuthorizeInfo().getDeviceInfo();
            String appListInfo = securityInfo.getUserAuthorizeInfo().getAppListInfo();
            configuredTrips.put("title", securityInfo.getUserAuthorizeInfo().getAuthorizeInfoTitle());
            configuredTrips.put("trips", securityInfo.getUserAuthorizeInfo().getAuthorizeInfoContent());

            // 获取风控配置的最大可弹框次数
            int maxCount = 3;
            // Same limit rule as needCheckPermission, but not written to setMaxRetry here; it is
            // passed on as the frequency argument instead.
            if (!TextUtils.isEmpty(securityInfo.getUserAuthorizeInfo().getMaxPopUpTimes())
                    && !"null".equals(securityInfo.getUserAuthorizeInfo().getMaxPopUpTimes())) {
                maxCount = Integer.parseInt(securityInfo.getUserAuthorizeInfo().getMaxPopUpTimes());
            }
            // 是否需要设备信息授权
            boolean deviceFlag = "0".equals(deviceInfo);
            // 是否需要定位信息授权
            boolean locationFlag = "0".equals(locationInfo);
            // The app-list popup is needed only when the server sends "0", the stored consent is
            // not set yet, and the host is an EpaHost.
            boolean appListFlag;
            String appListFlagAll = PreferenceUtil.loadString(PayKernelApplication.getApplication(), "businessPermissionDialogShow", "0");
            String[] AppListFlags = appListFlagAll.split(",");
            boolean isAppListShow = false;
            if (AppListFlags != null && AppListFlags.length > 0) {
                isAppListShow = !"0".equals(AppListFlags[0]);
            }
            if ("0".equals(appListInfo) && !isAppListShow && PayKernelApplication.isEpaHost()) {
                appListFlag = true;//需要弹窗收集风控信息
            } else {
                appListFlag = false;//不用弹窗收集风控信息
            }

            // 将后台返回的弹窗需要曝光内容，设备授权信息放入到configuredTrips
            configuredTrips.put("deviceInfo", deviceInfo);
            // 将后台返回的弹窗需要曝光内容，定位授权信息放入到configuredTrips
            configuredTrips.put("locationInfo", locationInfo);
            // 将后台返回的弹窗需要曝光内容，applist授权信息放入到configuredTrips
            configuredTrips.put("appListInfo", appListInfo);

            // 获取设备信息权限弹窗曝光标识
            boolean deviceShowFlag = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(), "businessPermissionDeviceShow", false);
            // 获取定位信息权限弹窗曝光标识
            boolean locationShowFlag = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(), "businessPermissionLocationShow", false);
            EpaLog.info("PaySdkPrepareActivity", "checkUserAuthorize---hasShowDevice:" + deviceShowFlag + "---" + locationShowFlag
                    + "---deviceFlag:" + deviceFlag + "--locationFlag:" + locationFlag + "--appListFlag:" + appListFlag + "--isAppListShow:" + isAppListShow);
            AnalyticsHelper.reportError("PaySdkPrepareActivity", "checkUserAuthorize---hasShowDevice:" + deviceShowFlag + "---" + locationShowFlag
                    + "---deviceFlag:" + deviceFlag + "--locationFlag:" + locationFlag + "--appListFlag:" + appListFlag + "--isAppListShow:" + isAppListShow);
            // 判断两个弹窗是否都弹过
            if (!deviceShowFlag && !locationShowFlag) { // 两个弹窗都未曝光过
                // Only when neither exposure flag is set does the user see the privacy explanation
                // first. Once either was exposed, the flow goes straight to the system permission
                // step.
                showRiskPrivacyDialog(configuredTrips, deviceFlag, locationFlag, appListFlag, maxCount, false);
            } else {
                showSysPermissionDialog(configuredTrips, deviceFlag, locationFlag, appListFlag, maxCount);
            }
            return true;
        } else {
            // Even with no popup, a server location value of "0" still triggers a location fetch.
            // That fetch happens only if the permission was exposed and granted.
            if (securityInfo != null && securityInfo.getUserAuthorizeInfo() != null
                    && "0".equals(securityInfo.getUserAuthorizeInfo().getLocationInfo())) {
                PaySdkPrepareActivity.this.requestLocationIfNeeded(true);
            }
            return false;
        }

    }

    /**
     * Only the call type "1" counts as ebuy. A null result would throw here, so callers must pass
     * a non-null result.
     */
    public boolean isCallCashierEbuy(SingleClickPayResult singleClickPayResult) {
        return "1".equals(singleClickPayResult.getCallCashierType());
    }

    /**
     * Called once permissions are settled, either after a popup flow or straight from the
     * permission and resume handlers.
     */
    public abstract void refreshCashierView(boolean bindCardFlag);

    /**
     * Called from onCreate, after a successful freeze flow, and from onActivityResult when the
     * result code is 1.
     */
    public abstract void loadPayData();

    /**
     * Called after the password change guide ends with SUCCESS or FAILURE.
     */
    protected abstract void restartCashierRender();


    /**
     * Starts the guide only when ifChangePwd is exactly "0". It returns true so the caller holds
     * rendering until restartCashierRender or an exit. Both SUCCESS and FAILURE re-render; ABORT
     * and GOBACK exit with ABORT.
     */
    protected boolean showChangePwdGuide(CashierResponseInfoBean cashierResponseInfoBean) {
        if (cashierResponseInfoBean == null || cashierResponseInfoBean.getChangePwdInfo() == null
                || TextUtils.isEmpty(cashierResponseInfoBean.getChangePwdInfo().getIfChangePwd())
                || !"0".equals(cashierResponseInfoBean.getChangePwdInfo().getIfChangePwd())) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("operationTokenNo", cashierResponseInfoBean.getOperationTokenNo());
        PayPwdChangeGuideManager.getInstance().startChangeGuide(this, bundle, new PayPwdChangeGuideManager.PayPwdChangeGuideListener() {
            @Override
            public void onResult(KernelConfig.CashierResult result) {
                if (KernelConfig.CashierResult.SUCCESS.equals(result)) {
                    AnalyticsHelper.reportError("PaySdkPrepareActivity", "风控改密成功重启渲染收银台");
                    restartCashierRender();
                } else if (KernelConfig.CashierResult.FAILURE.equals(result)) {
                    AnalyticsHelper.reportError("PaySdkPrepareActivity", "风控改密失败重启渲染收银台");
                    restartCashierRender();
                } else if (KernelConfig.CashierResult.ABORT.equals(result)) {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                } else if (KernelConfig.CashierResult.GOBACK.equals(result)) {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }

            }
        });
        return true;
    }


    /**
     * A new map is built on each call, so callers can put their own element id without touching
     * other events.
     */
    public Map<String, String> buildDefaultParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100010001");
        params.put("modid", "div20200220130112235");
        params.put("eleid", "");
        return params;
    }

    /**
     * True only for the value "1"; null beans and any other value give false.
     */
    protected boolean needJumpToAddCard(CashierResponseInfoBean cashierResponseInfoBean) {
        if (cashierResponseInfoBean == null || !"1".equals(cashierResponseInfoBean.getNeedJumpToAddCard())){
            return false;
        }
        return true;
    }

    /**
     * Empty hook that subclasses can override; the GOBACK and ABORT branch of the single-click
     * listener and the non-ebuy cycle failure call it.
     */
    protected void onAbortPay(){
    }

    /**
     * Returns true when a result scene was handled here, and false when the scene is null or not
     * one of "1", "2", "3", "4" or "6". Scenes "1", "4" and "6" first show a state on the
     * single-click dialog, then act after one second.
     */
    protected boolean handlePayResultScene(CashierResponseInfoBean baseInfoBean) {
        boolean payToVerify = true;
        if (baseInfoBean.getPayResultScene() != null) {
            final SingleClickPayResult singleClickPayResult = baseInfoBean.getSingleClickPayResult();
            if ("1".equals(baseInfoBean.getPayResultScene())) {
                // Scene "1" (success) shows the success info, then after one second goes on to
                // handlePaySuccess for the callback URL, order id and lead handling.
                SingleClickPayManager.getInstance().showSuccess(baseInfoBean.getSingleClickPayResult().getPaySuccessInfo());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlePaySuccess(baseInfoBean);
                    }
                }, 1000);
            } else if ("2".equals(baseInfoBean.getPayResultScene())) {
                // Scene "2" stores the pay order id when present, closes the dialog and passes
                // security and lead info to handleSecurityAndLead, which is empty here.
                if (singleClickPayResult != null) {
                    if (baseInfoBean.getOrderInfo() != null) {
                        SNPay.getInstance().setPayOrderId(baseInfoBean.getOrderInfo().getPayOrderId());
                    }
                    SingleClickPayManager.getInstance().dismissDialog();
                    handleSecurityAndLead(singleClickPayResult.getSecurity(), singleClickPayResult.getSingleClickPayLeadInfo(),
                            isCallCashierEbuy(singleClickPayResult));
                }
            } else if ("3".equals(baseInfoBean.getPayResultScene())) {
                // Scene "3" needs a single-click result to show the cycle failure; without one the
                // SDK exits with ABORT.
                if (singleClickPayResult != null) {
                    if (!TextUtils.isEmpty(baseInfoBean.getShowCashierSerialNo())) {
                        SNPay.getInstance().showCashierSerialNo = baseInfoBean.getShowCashierSerialNo();
                    }
                    handleCyclePayFail(singleClickPayResult);
                } else {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            } else if ("6".equals(baseInfoBean.getPayResultScene())) {
                // Scene "6" shows empty tips, then exits with CONTINUE_PAY_TIMEOUT after one
                // second.
                SingleClickPayManager.getInstance().showTips("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SingleClickPayManager.getInstance().dismissDialog();
                        SDKUtils.exitSDK(SNPay.PayResultCode.CONTINUE_PAY_TIMEOUT);
                    }
                }, 1000);
            } else if ("4".equals(baseInfoBean.getPayResultScene())) {
                // Scene "4" stores the pay order id, shows the verify-loading text and after one
                // second dispatches to the matching verification route.
                SNPay.getInstance().setPayOrderId(baseInfoBean.getOrderInfo().getPayOrderId());
                SingleClickPayManager.getInstance().showProcessing(PayResourceUtils.getString3(R.string.paysdk_fastpay_loading_verify));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SingleClickPayManager.getInstance().dismissDialog();
                        dispatchSingleClickPay(baseInfoBean);
                    }
                }, 1000);
            } else {
                payToVerify = false;
            }
        } else {
            payToVerify = false;
        }
        return payToVerify;
    }

    /**
     * Empty hook for scene "2"; subclasses can override it to act on the security and lead info.
     */
    public void handleSecurityAndLead(SingleClickPaySecurity singleClickPaySecurity,
                                      SingleClickPayNewLeadInfo singleClickPayLeadInfo, boolean isCallCasherEbuy) {
    }

    /**
     * Without a single-click result the SDK exits with SUCCESS at once. Otherwise only a
     * DirectPayPrepareActivity stores the success URL and order id, and then the lead decides the
     * next screen.
     */
    public void handlePaySuccess(CashierResponseInfoBean baseInfoBean) {
        if (baseInfoBean.getSingleClickPayResult() != null) {
            SingleClickPayNewLeadInfo singleClickPayLeadInfo = baseInfoBean.getSingleClickPayResult().getSingleClickPayLeadInfo();
            if (this instanceof DirectPayPrepareActivity) {
                if (!TextUtils.isEmpty(baseInfoBean.getPaySuccessUrl())) {
                    SNPay.getInstance().setCallbackUrl(baseInfoBean.getPaySuccessUrl());
                }
                if (baseInfoBean.getOrderInfo() != null) {
                    SNPay.getInstance().setPayOrderId(baseInfoBean.getOrderInfo().getPayOrderId());
                }
            }
            handleNewLead(singleClickPayLeadInfo);
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result for request code 1 is passed to the superclass without exiting, so
        // the user stays on this screen.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Only result code 1 reloads the payment data. Any other code exits with ABORT, and that
        // includes Android's RESULT_OK, which is -1.
        if (resultCode == 1) {
            loadPayData();
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EpaLog.debug("PaySdkPrepareActivity", "onCreate");
        setContentView(R.layout.paysdk_activity_prepare);

        // After a process or configuration recreation the saved state replaces the intent extras.
        // It holds only the keys copied in onSaveInstanceState.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }
        // Without extras there is no order to prepare, so the SDK exits with ERROR before any view
        // is bound.
        if (extras == null) {
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            return;
        }
        // The app id is cached through StringUtil2 before loading, and a fixed default is used
        // when the extras carry none.
        if (extras.containsKey("appId")) {
            StringUtil2.setCachedValue(extras.getString("appId"));
        } else {
            StringUtil2.setCachedValue("120001");
        }
        // Views must be bound before loadPayData, because later steps toggle loadingLogo and read
        // isOnePay.
        initViews();
        loadPayData();
    }

    /**
     * Bound in initViews. The permission flow hides it while dialogs are shown and shows it again
     * before the cashier loads.
     */
    protected LinearLayout loadingLogo;
    /**
     * Holds either the intent extras or the restored state; onSaveInstanceState copies its known
     * keys back out.
     */
    protected Bundle extras;

    @Override
    protected void onPause() {
        super.onPause();
        // Records a blank tracking event with the init page name each time the activity pauses;
        // onResume tracks the matching resume.
        StatisticUtil.trackEventBlank(this, PayResourceUtils.getString3(R.string.paysdk_static_init));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case continues only when exactly the expected number of results came back and all
        // were granted. An empty result array (for example, an interrupted request) lands in the
        // failure branch and exits with ABORT.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean requestLocationFlag;
        // 1: 设备信息权限, 2: 定位权限, 3: 设备信息和定位权限
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    EpaLog.debug("PaySdkPrepareActivity", "onRequestPermissionsResult:" + grantResults[0]);
                }
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限申请成功
                    loadingLogo.setVisibility(View.VISIBLE);
                    // Code 1 covers the device permission only, so false is passed and no location
                    // fetch starts.
                    requestLocationFlag = false;
                    PaySdkPrepareActivity.this.requestLocationIfNeeded(requestLocationFlag);
                    // 弹窗后继续跳转收银台
                    refreshCashierView(false);
                } else { // 权限申请失败
                    // 标记终态，关闭支付
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
                break;
            case 2:
                if (grantResults.length > 0) {
                    EpaLog.debug("PaySdkPrepareActivity", "onRequestPermissionsResult:" + grantResults[0]);
                }
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限申请成功
                    loadingLogo.setVisibility(View.VISIBLE);
                    // Code 2 passes true, so a location fetch starts if the exposure flag is set
                    // and nothing is cached.
                    requestLocationFlag = true;
                    PaySdkPrepareActivity.this.requestLocationIfNeeded(requestLocationFlag);
                    // 弹窗后继续跳转收银台
                    refreshCashierView(false);
                } else { // 权限申请失败
                    // 标记终态，关闭支付
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
                break;
            case 3:
                if (grantResults.length > 1) {
                    EpaLog.debug("PaySdkPrepareActivity", "onRequestPermissionsResult REQ_PHONE_STATE_CODE_AND_LOCATION:" + grantResults[0] + "::" + grantResults[1]);
                }
                // Both entries must be granted; a single denial exits with ABORT, even if the
                // other was granted.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    loadingLogo.setVisibility(View.VISIBLE);
                    PaySdkPrepareActivity.this.requestLocationIfNeeded(true);
                    // 弹窗后继续跳转收银台
                    refreshCashierView(false);
                } else { // 权限申请失败
                    // 标记终态，关闭支付
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks the resume with the same init page name used by onPause.
        StatisticUtil.trackResume(this, PayResourceUtils.getString3(R.string.paysdk_static_init));
        // 从设置页进入，再进行一次，以防用户开启定位和设备信息权限
        if (returnFromSettings) {
            // The app list is not re-checked after settings; only the pending device and location
            // flags matter.
            boolean shouldDialog = shouldShowPermissionDialog(pendingLocationFlag, pendingDeviceFlag, false);
            // Once all pending permissions are exposed and granted, the flag is reset and the
            // cashier loads. Otherwise the SDK exits with ABORT, so coming back without granting
            // ends the payment.
            if (shouldDialog) {
                returnFromSettings = false;// 重置
                loadingLogo.setVisibility(View.VISIBLE);
                PaySdkPrepareActivity.this.requestLocationIfNeeded(pendingLocationFlag);
                // 弹窗后继续跳转收银台
                refreshCashierView(false);
            } else {
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the listed keys survive recreation. Any other extra present in the original intent
        // is gone when onCreate restores from saved state.
        super.onSaveInstanceState(outState);
        if (extras != null) {
            if (extras.containsKey("appId")) {
                outState.putString("appId", extras.getString("appId"));
            }
            if (extras.containsKey("moduleName")) {
                outState.putString("moduleName", extras.getString("moduleName"));
            }
            if (extras.containsKey("merchantOrderIds")) {
                outState.putStringArray("merchantOrderIds", extras.getStringArray("merchantOrderIds"));
            }
            if (extras.containsKey("payOrderId")) {
                outState.putString("payOrderId", extras.getString("payOrderId"));
            }
            if (extras.containsKey("businessType")) {
                outState.putString("businessType", extras.getString("businessType"));
            }
            if (extras.containsKey("orderInfo")) {
                outState.putString("orderInfo", extras.getString("orderInfo"));
            }
            if (extras.containsKey("AccountType")) {
                outState.putString("AccountType", extras.getString("AccountType"));
            }

            if (extras.containsKey("order_two_pairs")) {
                outState.putString("order_two_pairs", extras.getString("order_two_pairs"));
            }

        }
    }
}
