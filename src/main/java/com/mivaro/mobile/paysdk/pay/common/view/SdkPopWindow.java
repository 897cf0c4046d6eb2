/*
 * Popup window that shows a web page in a WebView with a row of buttons beneath it for finishing,
 * a next step and switching between SMS and voice codes. showSwitchPage sets which buttons show
 * and their texts from its flags, and stores the mode, the flags and the listener. It then loads
 * the URL while a progress bar tracks loading. onClick acts on the stored state: finishing
 * dismisses, next may call PayPwdSdkHelper.openPayPassword and then act by mode, and the switch
 * button calls the listener. initViews must run before any show method, because those use the
 * views it finds.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.statistics.tools.SNInstrumentation;

public class SdkPopWindow extends BasePopUpWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView voiceSwitchText;
    private TextView completeText;
    private TextView nextText;
    private View divideLine1;
    private View divideLine2;
    private Context context;
    private int switchType;
    private boolean isPwdVerify;

    /**
     * Values for switchType, read only in the password callback of the next button: 1 calls
     * launchPrepareActivity and 2 exits the SDK with ABORT. Mode 0, which showPage and showUrl
     * pass, does neither.
     */
    public static int MODE_RETURN_TO_PAY = 1;//返回收银台
    public static int MODE_ABORT_PAY = 2;//中断支付

    private SdkPopWindowSwitchListener switchListener;

    public interface SdkPopWindowSwitchListener {
        void onSwitchClick();
    }

    /**
     * Both constructors keep the context, which onClick casts to Activity, so it must be an
     * Activity when the next button is used in password mode.
     */
    public SdkPopWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.paysdk2_sms_pop_fragment, null),
                width, height);
        this.context = context;
    }

    /**
     * layoutID must contain every id that initViews looks up, because each found view is used
     * without a null check.
     */
    public SdkPopWindow(Context context, int width,
                        int height, int layoutID) {
        super(LayoutInflater.from(context).inflate(layoutID, null),
                width, height);
        this.context = context;
    }

    @Override
    public void initViews() {
        voiceSwitchText = (TextView) findView(R.id.tv_voice_switch);
        voiceSwitchText.setOnClickListener(this);
        completeText = (TextView) findView(R.id.tv_complete);
        completeText.setOnClickListener(this);
        divideLine1 = findView(R.id.view_divide_line1);
        divideLine2 = findView(R.id.view_divide_line2);
        nextText = (TextView) findView(R.id.tv_next);
        nextText.setOnClickListener(this);
        webView = (WebView) findView(R.id.sdk_wv_pop_sdk);
        // Removes the JavaScript interface of that name from the WebView so page scripts cannot
        // call it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        progressBar = (ProgressBar) findView(R.id.sdk_pb_pop_loading);
    }

    public void showAtCenter(View v) {
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public void showUrl(String url, String hideIsReMake) {
        // Plain page: no password step, mode 0, switch row left hidden and disabled, and no
        // listener.
        showSwitchPage(url, hideIsReMake, false, 0, false, true, false, null);
    }

    /**
     * When true, the text offers the voice code and is worded by isPwdVerify, which showSwitchPage
     * sets before calling this; when false, it offers the SMS code.
     */
    public void setUseVoiceCode(boolean useVoiceCode) {
        this.useVoiceCode = useVoiceCode;
        if (useVoiceCode) {
            if (isPwdVerify) {
                voiceSwitchText.setText("使用语音验证码");
            } else {
                voiceSwitchText.setText("切换语音验证码");
            }
        } else {
            voiceSwitchText.setText("切换短信验证码");
        }
    }

    @Override
    public void initListeners() {
        contentView.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * showSwitchPage sets isShowCodeSwitch and canChangeSwitch, and the switch button calls
     * switchListener only when both are true; useVoiceCode just records the last setUseVoiceCode
     * value.
     */
    boolean isShowCodeSwitch = false;
    boolean useVoiceCode = true;
    boolean canChangeSwitch = false;

    /**
     * Only recolours the switch text; onClick reads the stored flag to decide whether a tap acts.
     */
    public void setSwitchEnabled(boolean isCanChangeSwitch) {
        this.canChangeSwitch = isCanChangeSwitch;

        EpaLog.error("SdkPopWindow", "isCanChangeSwitch：" + canChangeSwitch + "---isShowCodeSwitch:" + this.isShowCodeSwitch);
        if (canChangeSwitch) {
            voiceSwitchText.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_blue));
        } else {
            voiceSwitchText.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_border_line));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_complete) {
            this.dismiss();
        }else if(id == R.id.tv_next){
            // switchType is read inside the password callback, while the popup dismisses at once.
            // onDismiss clears only isPwdVerify, so the mode still applies when the result
            // arrives.
            if(isPwdVerify){
                PayPwdSdkHelper.openPayPassword((Activity) context, new PayPwdSdkHelper.SNPayPwdListener() {
                    @Override
                    public void onPwdResult(KernelConfig.CashierResult cashierResult) {
                        //跳转到到预支付页
                        if(switchType == MODE_RETURN_TO_PAY){
                            SDKUtils.launchPrepareActivity((Activity) context);
                        }else if(switchType == MODE_ABORT_PAY){
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    }
                });
            }
            this.dismiss();
        }
        else if (id == R.id.tv_voice_switch) {
            if (canChangeSwitch) {
                // switchListener is assigned only when showSwitch was true, which also sets this
                // flag, so the listener used here comes from that same showSwitchPage call.
                if(isShowCodeSwitch){
                    switchListener.onSwitchClick();
                }
                this.dismiss();
            }
        }
    }

    /**
     * With the flag cleared, the next show has no password layout or progress suppression unless
     * showSwitchPage sets it again.
     */
    @Override
    public void onDismiss() {
        // 弹窗消失的时候
        isPwdVerify = false;
    }

    /**
     * Switch-row variant without a password step, using mode 0.
     */
    public void showPage(String url, String title, boolean showSwitch,
                         boolean smsType, boolean canChangeSwitch, SdkPopWindowSwitchListener listener) {
        showSwitchPage(url, title, false, 0, showSwitch, smsType, canChangeSwitch, listener);
    }

    public void showSwitchPage(String url, String title, boolean isPwdVerify, int type, boolean showSwitch,
                               boolean smsType, boolean canChangeSwitch, SdkPopWindowSwitchListener listener) {
        EpaLog.error("SdkPopWindow", "showSwitch：" + showSwitch + "---smsType:" + smsType + "---canChangeSwitch:" + canChangeSwitch);
        this.isPwdVerify = isPwdVerify;
        this.switchType = type;

        // Password mode shows the next button and its divider and hides the progress bar. This
        // method only makes views visible, never hides them, so a reused popup keeps buttons shown
        // by an earlier call.
        if(isPwdVerify){
            progressBar.setVisibility(View.GONE);
            nextText.setVisibility(View.VISIBLE);
            divideLine2.setVisibility(View.VISIBLE);
            completeText.setText("确定");
        }
        this.isShowCodeSwitch = showSwitch;
        this.canChangeSwitch = canChangeSwitch;
        setSwitchEnabled(canChangeSwitch);
        // With the switch row shown, the finish text depends on password mode, replacing the text
        // set just above.
        if (showSwitch) {
            setUseVoiceCode(smsType);
            progressBar.setVisibility(View.GONE);
            voiceSwitchText.setVisibility(View.VISIBLE);
            divideLine1.setVisibility(View.VISIBLE);

            switchListener = listener;

            if(isPwdVerify){
                completeText.setText("我知道了");
            }else{
                completeText.setText("继续验证");
            }
        }


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(lp);
        // Turns off the WebView's saving of form passwords for this page.
        webView.getSettings().setSavePassword(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 shows and updates the bar. At 100, or while password mode is
                // set when the callback runs, the bar is hidden.
                if (newProgress != 100 && !SdkPopWindow.this.isPwdVerify) {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The URL is loaded through SNInstrumentation.loadUrl rather than by calling the WebView
        // directly.
        SNInstrumentation.loadUrl(webView, url);
    }
}
