/*
 * Shows the guide for turning fingerprint payment on or off and reports each user action to
 * analytics. onCreateView reads the source, the open state and a token from the fragment arguments
 * before calling initViews, which picks the controls to wire and the texts to show from those
 * fields. When the service is not open, the confirm button stays disabled until the protocol
 * checkbox is ticked; pressing it opens fingerprint pay, first signing in through the
 * trusted-login manager if login is not yet verified. When it is open, the button asks for
 * confirmation in a dialog and then closes the service with the stored token.
 */
package com.mivaro.mobile.paysdk.pay.password.fingerprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.epa.fingerprintsdk.util.FpProxyUtils;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.SNTrustLoginManager;
import com.mivaro.mobile.paysdk.kernel.config.SdkType;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.CashierResult;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.PayLeadChecker;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class FingerPrintGuideFragment extends BaseFragment implements
        View.OnClickListener {
    private LinearLayout protocolLayout;
    private ImageView protocolCheckBox;
    private TextView cancelLabel;
    private TextView noAskLabel;
    private TextView tipLabel;
    private TextView protocolText;
    private Button openButton;
    /**
     * Used when the arguments have no "from" key; this source also shows the cancel and
     * don't-ask-again labels and exits the whole SDK after a successful open.
     */
    private PayLeadChecker.FingerPrintSource comeFrom = PayLeadChecker.FingerPrintSource.FROM_PAYSUCCESS_GUIDE;
    /**
     * Starts unticked, so in the not-opened state the open button is disabled until the user taps
     * the checkbox.
     */
    private boolean protocolChecked = false;
    /**
     * Passed to closeFingerprint; stays empty when the arguments carry no "mToken".
     */
    private String token = "";
    private boolean isOpened;
    private Bundle arguments;

    /**
     * Adds the open call's outcome to the page parameters with an empty eleid; this map goes to
     * updateStatistics, while the click maps go to initStatistics.
     */
    private Map<String,String> buildResultParams(String result,String errorMsg){//生物支付开通页进入开通

                Map<String,String> map = buildPageParams();
                map.put("modid","div20200921115609001");
                map.put("eleid","");
                map.put("result",result);
                map.put("errorMsg",errorMsg);
                return map;
    }

    /**
     * Only the views needed for the current state are looked up and wired; in the opened state
     * protocolCheckBox stays null, which is why refreshProtocolState is called only in the other
     * branch.
     */
    private void initViews(View view) {
        openButton = (Button) view.findViewById(R.id.paysdk_fingerprint_btn);
        tipLabel = (TextView) view.findViewById(R.id.paysdk_fingerprint_lab);
        openButton.setOnClickListener(this);

        // 不同来源触发展示不同的页面元素
        if (comeFrom == PayLeadChecker.FingerPrintSource.FROM_PAYSUCCESS_GUIDE) {
            cancelLabel = (TextView) view.findViewById(R.id.paysdk_cancle_lab);
            noAskLabel = (TextView) view.findViewById(R.id.paysdk_noask_lab);
            cancelLabel.setOnClickListener(this);
            noAskLabel.setOnClickListener(this);
            cancelLabel.setVisibility(View.VISIBLE);
            noAskLabel.setVisibility(View.VISIBLE);
        }


        // 开通 关闭指纹支付服务
        protocolLayout = (LinearLayout) view.findViewById(R.id.paysdk_fingerprint_protocol_layout);
        if (isOpened) {
            // INVISIBLE keeps the protocol row's space, so the button stays in the same place in
            // both states.
            protocolLayout.setVisibility(View.INVISIBLE);
            // Enabled directly because the checkbox that normally enables the button is not wired
            // in this state.
            openButton.setEnabled(true);
            openButton.setText("关闭服务");
            tipLabel.setText("指纹验证快速完成支付，更安全快捷");
        } else {
            protocolCheckBox = (ImageView) view.findViewById(R.id.protocol_cb_checke);
            protocolCheckBox.setOnClickListener(this);
            protocolText = (TextView) view.findViewById(R.id.protocol);
            protocolText.setOnClickListener(this);
            protocolLayout.setVisibility(View.VISIBLE);
            openButton.setText("确认开启");
            tipLabel.setText("开启指纹支付，可通过验证指纹快速完成付款，安全便捷。");
            // 初始化协议勾选状态
            refreshProtocolState();
        }
    }

    /**
     * The returned id is not kept here; the request is made once per view creation, after the
     * views are set up.
     */
    private void loadIfaaDeviceId() {
        FpProxyUtils.getInstance().getIfaaDeviceId();
    }


    private void openFingerprint() {
        // Both branches end in the same openFpPay call: directly when login is already verified,
        // otherwise from inside the trusted-login callback.
        if (SNPay.getInstance().isLoginVerified()) {
            IfaaSdkHelper.openFpPay(getActivity(), new IfaaSdkHelper.SNPayOpenFpPayListener() {
                @Override
                public void onResult(String result, String errorMsg) {
                    AnalyticsHelper.updateStatistics(buildResultParams(result,errorMsg));
                    // Only the exact string "success" counts as opened; any other result shows a
                    // failure toast and leaves the screen in place.
                    if (result.equals("success")) {
                        ToastUtil.showMessage("开启成功");
                        // From the payment-success guide the whole SDK exits with a success code;
                        // from any other source only the host activity finishes, returning to the
                        // screen that launched it.
                        if (comeFrom == PayLeadChecker.FingerPrintSource.FROM_PAYSUCCESS_GUIDE) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                        } else {
                            // The callback can arrive after the fragment is detached, when
                            // getActivity returns null, so finishing is guarded.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    } else {
                        ToastUtil.showMessage("开启失败");
                    }
                }
            });
        } else {
            SNTrustLoginManager.getInstance().login(getActivity(), SdkType.IFAASDK, new SNTrustLoginManager.TrustLoginListener() {
                @Override
                public void onResult(CashierResult cashierResult, String resultCode) {
                    // The open attempt follows the login callback for any login result; success is
                    // judged only by the open listener below.
                    IfaaSdkHelper.openFpPay(getActivity(), new IfaaSdkHelper.SNPayOpenFpPayListener() {
                        @Override
                        public void onResult(String result, String errorMsg) {
                            AnalyticsHelper.updateStatistics(buildResultParams(result,errorMsg));
                            if (result.equals("success")) {
                                ToastUtil.showMessage("开启成功");
                                if (comeFrom == PayLeadChecker.FingerPrintSource.FROM_PAYSUCCESS_GUIDE) {
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                } else if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else {
                                ToastUtil.showMessage("开启失败");
                            }
                        }
                    });
                }
            });
        }
    }

    private void closeFingerprint() {
        // Uses the token from the arguments; this path records no result statistics and, on
        // success, finishes only the host activity, whatever the source.
        IfaaSdkHelper.closeFpPay(token, new IfaaSdkHelper.SNPayOpenFpPayListener() {
            @Override
            public void onResult(String result, String errorMsg) {
                if (result.equals("success")) {
                    ToastUtil.showMessage("关闭成功");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.showMessage("关闭失败");
                }
            }
        });
    }


    /**
     * Base map for every statistics builder below and for page tracking; each call returns a new
     * map, so keys added by one builder never reach another.
     */
    private Map<String,String> buildPageParams(){
        Map<String,String> map = new HashMap<>();
        map.put("pageid","JR010101003100090019");
        map.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_pay_guidefinger));
        return map;
    }

    //协议跳转
    private Map<String,String> buildProtocolStatParams(){
        Map<String,String> map = buildPageParams();
        map.put("modid","div20200921115609001");
        map.put("eleid","pit20200921132403651");
        return map;
    }
    //开通
    private Map<String,String> buildOpenStatParams(){
        Map<String,String> map = buildPageParams();
        map.put("modid","div20200921115609001");
        map.put("eleid","pit20200921132414255");
        return map;
    }
    //取消
    private Map<String,String> buildCancelStatParams(){
        Map<String,String> map = buildPageParams();
        map.put("modid","div20200921115609001");
        map.put("eleid","pit20200921132424962");
        return map;
    }
    //下次不再提示
    private Map<String,String> buildNoAskStatParams(){
        Map<String,String> map = buildPageParams();
        map.put("modid","div20200921115609001");
        map.put("eleid","pit20200921132435699");
        return map;
    }
    //协议点击
    private Map<String,String> buildCheckboxStatParams(){
        Map<String,String> map = buildPageParams();
        map.put("modid","div20200921115609001");
        map.put("eleid","pit20200921132346704");
        return map;
    }
    /**
     * Keeps the checkbox image and the open button's enabled state in step with protocolChecked;
     * it needs protocolCheckBox, which is only assigned in the not-opened state.
     */
    public void refreshProtocolState() {
        if (protocolChecked) {
            protocolCheckBox.setBackgroundDrawable(getActivity().getResources()
                    .getDrawable(R.drawable.paysdk_protocol_checked));
            openButton.setEnabled(true);
        } else {
            protocolCheckBox.setBackgroundDrawable(getActivity().getResources()
                    .getDrawable(R.drawable.paysdk_protocol_unchecked));
            openButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every view wired in initViews, so the click is dispatched by view
        // id.
        int id = v.getId();
        if (id == R.id.paysdk_cancle_lab) {
            AnalyticsHelper.trackClick("clickno",PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_finger_lead_cancel));
            AnalyticsHelper.initStatistics(buildCancelStatParams());
            // Cancel ends the SDK session with a success code rather than only closing this page.
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        } else if (id == R.id.paysdk_fingerprint_btn) {
            AnalyticsHelper.trackClick("clickno",PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_finger_lead_open));
            AnalyticsHelper.initStatistics(buildOpenStatParams());
            // The same button toggles: when opened it asks for confirmation before closing;
            // otherwise it opens at once, since the protocol consent is enforced by the button
            // being disabled until checked.
            if (isOpened) {
                Bundle mbundle = new Bundle();
                mbundle.putString("content",
                        "确定要关闭指纹验证支付服务吗？");
                CustomDialog2.setLeftBtnText(mbundle,
                        PayResourceUtils.getString3(R.string.paysdk_confrim));
                CustomDialog2.setLeftBtnColor(mbundle,
                        R.color.paysdk_color_333333);
                CustomDialog2.setRightBtnText(mbundle,
                        PayResourceUtils.getString3(R.string.paysdk_cancel));
                // The left button confirms: it starts the close call and dismisses the dialog
                // without waiting for the result; the right button only dismisses.
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        closeFingerprint();
                        CustomDialog2.dismissDialog();
                    }
                });
                CustomDialog2.setRightClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                    }
                });
                CustomDialog2.showDialog(getFragmentManager(), mbundle);
            } else {
                openFingerprint();
            }
        } else if (id == R.id.paysdk_noask_lab) {
                AnalyticsHelper.initStatistics(buildNoAskStatParams());
            // Stores "fingerPaySwitch" as true in the SDK preferences before exiting with a
            // success code.
            SdkPreferenceUtil.putBoolean(CashierApplication.getApplication(),"fingerPaySwitch", true);
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        } else if (id == R.id.protocol_cb_checke) {
            AnalyticsHelper.initStatistics(buildCheckboxStatParams());
            // Flip first and then refresh, so the image and the button state change on the same
            // tap.
            protocolChecked = !protocolChecked;
            refreshProtocolState();
        } else if (id == R.id.protocol) {
            AnalyticsHelper.initStatistics(buildProtocolStatParams());
            String url = "https://resources.example/eppClientApp/html/fingerprint/protocol.html";
            // The web page title is the protocol label text with its "<<" and ">>" markers
            // removed, so "<<Terms>>" becomes "Terms".
            ActivityUtils.openWebPage(getActivity(), url, protocolText
                    .getText().toString().replace("<<", "").replace(">>", ""));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.paysdk2_fragment_fingerprint_guide, null);
        interceptClicks(view);

        // 来源
        arguments = this.getArguments();
        // The arguments must be non-null; each key is optional and leaves the field default when
        // absent, and "from" must hold a FingerPrintSource because of the cast.
        if (arguments.containsKey("from")) {
            comeFrom = (PayLeadChecker.FingerPrintSource) arguments.get("from");
        }
        // 开通状态
        if (arguments.containsKey("isOpened")) {
            isOpened = arguments.getBoolean("isOpened");
        }

        if (arguments.containsKey("mToken")) {
            token = arguments.getString("mToken");
        }

        EpaLog.error("comeFrom:" + comeFrom + "============isOpened:" + isOpened);
        // Runs only after all three fields are read, since initViews branches on comeFrom and
        // isOpened.
        initViews(view);
        loadIfaaDeviceId();
        return view;
    }

    @Override
    public void onPause() {
        // Page detail is sent before super.onPause, while onResume reports the page after
        // super.onResume, with the same page parameters.
        AnalyticsHelper.trackFragmentPageDetail(this, buildPageParams());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this,buildPageParams());
    }


}
