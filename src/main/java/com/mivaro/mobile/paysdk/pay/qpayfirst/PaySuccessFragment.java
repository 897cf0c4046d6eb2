/*
 * Shows the payment-success screen using values from the fragment arguments. "totalFee" passes
 * through StringUtil2.fenToYuan into totalAmount, "salesDesc" is shown only when present, and the
 * tip text depends on whether a "uuid" argument is set. The next button starts the password
 * activity through PasswordActionHelper with the same arguments, but only when "uuid" is
 * non-empty; otherwise a tap does nothing.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.password.helper.PasswordActionHelper;

/**
 * 支付成功页面
 */
public class PaySuccessFragment extends BaseFragment {

    public static final String TAG = "b";
    private Button nextButton;
    private TextView successTip;

    /**
     * Set only when "totalFee" is non-empty; otherwise it stays null.
     */
    private String totalAmount;
    private TextView successText;
    private TextView salesText;
    private Bundle arguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_paysuccess_layout, container, false);
        interceptClicks(view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        setTitleText(PayResourceUtils.getString3(R.string.paysdk_small_pay_headtitle));
        // Kept in a field because the click listener reads "uuid" from it again later. The code
        // requires arguments to be set, since getString is called on them directly.
        arguments = getArguments();
        successText = (TextView) view.findViewById(R.id.tv_pay_success);
        successTip = (TextView) view.findViewById(R.id.tv_pay_success_tip);
        salesText = (TextView) view.findViewById(R.id.tv_sales);
        if(!TextUtils.isEmpty(arguments.getString("totalFee"))){
            totalAmount = StringUtil2.fenToYuan(arguments.getString("totalFee"));
        }

        // An empty or missing "salesDesc" hides the sales line entirely instead of leaving a blank
        // line.
        if(!TextUtils.isEmpty(arguments.getString("salesDesc"))){
            salesText.setVisibility(View.VISIBLE);
            salesText.setText(arguments.getString("salesDesc"));
        }else{
            salesText.setVisibility(View.GONE);
        }
        String tip = "";
        // A non-empty "uuid" selects the password-success tip, and any other case selects the
        // set-password tip. This is the same test the button uses below.
        if(!TextUtils.isEmpty(arguments.getString("uuid"))){
            tip = PayResourceUtils.getString3(R.string.paysdk_mobile_pwd_sucess_tip);
        }else{
            tip = PayResourceUtils.getString3(R.string.paysdk_setting_password_tip);

        }
        successText.setText("成功支付");

        successTip.setText(tip);
        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same "uuid" test as above; without it the button has no action.
                if(!TextUtils.isEmpty(arguments.getString("uuid"))){  // 跳转到设置密码界面
                    new PasswordActionHelper().startPasswordActivity(arguments, PaySuccessFragment.this);
                }
            }
        });
    }

}
