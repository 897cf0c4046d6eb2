/*
 * Renders the screen shown after a login-based payment and offers to bind the account. The paid
 * amount comes from the payMoney argument and is shown in a colored HTML span. The tip line
 * formats a masked contact taken from SDKUtils.pendingUrl. The bind button shows a loading dialog
 * and calls the presenter with bindCallback, while the other button leaves directly. Every path,
 * including a failed bind, exits the SDK with PayResultCode.SUCCESS.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.sdklogin.presenter.SdkLoginBindPresenter;

public class LoginPaySuccessFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "a";
    private BaseActivity activity;
    private Bundle arguments;
    private TextView successText;
    private TextView tipText;
    private Button bindButton;
    private Button unbindButton;
    private SdkLoginBindPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cast to LoginPaySuccessActivity, so this fragment must be hosted by that
        // activity, or onCreate throws ClassCastException.
        activity = (LoginPaySuccessActivity)getActivity();
        arguments = getArguments();
        presenter = new SdkLoginBindPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.paysdk_login_paysuccess_layout, null);
        interceptClicks(view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        successText = (TextView) view.findViewById(R.id.sdk_login_tv_pay_success);
        tipText = (TextView) view.findViewById(R.id.sdk_login_tv_pay_success_tip);
        bindButton = (Button) view.findViewById(R.id.paysdk_login_bind);
        unbindButton = (Button) view.findViewById(R.id.paysdk_login_unbind);
        // payMoney is read as a long (0 when missing), turned into a string and passed to
        // fenToYuan. The result is wrapped in a font tag so that Html.fromHtml colors only the
        // amount.
        String text = "成功支付<font color=\"#ff5a00\">" +
                StringUtil2.fenToYuan(arguments.getLong("payMoney") + "") +
                "</font>元";
        successText.setText(Html.fromHtml(text));
        tipText.setText(PayResourceUtils.getFormattedString(R.string.paysdk_login_pay_succss,
                InputValidator.maskContact(SDKUtils.pendingUrl)));

        bindButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        setTitleText("支付成功");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.paysdk_login_bind) {
            // The loading dialog is shown before the request starts. bindCallback does not dismiss
            // it, and both of its outcomes go on to exit the SDK.
            LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
            presenter.bindCard(bindCallback);
        } else if (viewId == R.id.paysdk_login_unbind) {
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }
    }

    /**
     * onSuccess toasts the bind-success message. onFailure toasts errInfo only when it is
     * non-empty and ignores errCode. Both exit with SUCCESS, so the SDK result is the same whether
     * or not binding worked.
     */
    SdkLoginBindPresenter.SdkLoginBindPresenterCallback bindCallback = new SdkLoginBindPresenter.SdkLoginBindPresenterCallback() {
        @Override
        public void onSuccess() {
            ToastUtil.showMessage(R.string.paysdk_login_bind_success_text);
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }

        @Override
        public void onFailure(String errCode, String errInfo) {
            if (!TextUtils.isEmpty(errInfo)) {
                ToastUtil.showMessage(errInfo);
            }
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }
    };

}
