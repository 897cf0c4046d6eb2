/*
 * Collects the new payment password in the last retrieval step, lets the user toggle its
 * visibility, and submits it. RetrievePayPwdNetDataHelper sends the request, and
 * ResetResultListener receives the reply. A reply code of "0000" hands the password back to the
 * calling activity as the "payPwd" extra with RESULT_OK and finishes that activity. Any other code
 * shows the server message. initHelper must run before initViews, because the next button's
 * handler calls the helper that initHelper creates. A loading dialog covers the request until the
 * reply arrives.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.password.model.CashierBean;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ViewStateUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.view.CommEdit;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;

/**
 * 找回支付密码，设置密码
 */
public class CommPwdFragment extends BaseFragment {
    /**
     * Set in initViews by casting the hosting activity, so this fragment must be hosted by
     * RetrievePayPwdActivity or the cast throws ClassCastException.
     */
    private RetrievePayPwdActivity retrieveActivity = null;
    private EditText passwordEdit;
    private ImageView eyeImage;
    private Button nextButton;
    /**
     * Read from the "idNo" argument when arguments exist; otherwise stays null.
     */
    private String idNo;
    /**
     * Starts false so the field is masked when first shown; each eye click flips it.
     */
    private boolean passwordVisible = false;
    /**
     * 完成按钮请求服务器数据对象
     */
    private ResetResultListener resetListener = null;
    private RetrievePayPwdNetDataHelper netHelper = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_kernel_fragment_retrieve_paypwd_pwd, null);
        setTitle("找回支付密码");
        // The helper and its listener are created before the views, so the next button's handler
        // never sees a null netHelper.
        initHelper();
        initViews(view);
        return view;
    }

    private void initHelper() {
        netHelper = new RetrievePayPwdNetDataHelper();
        resetListener = new ResetResultListener();
        netHelper.setResetListener(resetListener);
    }

    private void initViews(View rootView) {
        retrieveActivity = (RetrievePayPwdActivity) getActivity();

        CommEdit passwordEditWithEye = (CommEdit) rootView.findViewById(R.id.paysdk_pay_pwd);
        passwordEdit = passwordEditWithEye.getInputEdit();
        eyeImage = passwordEditWithEye.getShowImage();
        nextButton = (Button) rootView.findViewById(R.id.paysdk_next);

        // Arguments may be absent when the fragment was created without a Bundle.
        if (getArguments() != null) {
            idNo = getArguments().getString("idNo");
        }

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled from six characters up: "abc12" (5) leaves it disabled, "abc123"
                // (6) enables it.
                if (passwordEdit.length() >= 6) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                // Input longer than 20 characters is cut back to its first 20. The setText call
                // runs this watcher again, which then sees length 20 and changes nothing.
                if (passwordEdit.length() > 20) {
                    CharSequence newText = passwordEdit.getText().subSequence(0, 20);
                    passwordEdit.setText(newText);
                }
            }
        });

        // Applies the initial masked state and eye icon before any click can toggle them.
        updatePasswordVisibility();
        eyeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                } else {
                    passwordVisible = true;
                }
                updatePasswordVisibility();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a password that passes InputValidator is sent, with a loading dialog shown
                // until the reply listener hides it.
                if (InputValidator.isValidPassword(passwordEdit.getText().toString())) {
                    LoadingDialog2.getInstance().show(getActivity(), ResourceUtil.getStringResource(R.string.paysdk_loading));
                    netHelper.resetPwd(passwordEdit.getText().toString(), "2");
                } else {
                    // Picks the error text: Chinese characters or characters outside the allowed
                    // set get the complexity message, and anything else that failed validation
                    // gets the general rule message.
                    if(InputValidator.containsChinese(passwordEdit.getText().toString())
                        || !InputValidator.isAllowedPasswordChars(passwordEdit.getText().toString())){
                        ToastUtil.showMessage(R.string.paysdk_complex_pwd_error);
                    }else{
                        ToastUtil.showMessage(R.string.paysdk_register_pwd_rule);
                    }
                }
            }
        });
    }

    private void updatePasswordVisibility() {
        EditTextHelper.setPasswordVisible(passwordEdit, passwordVisible);
        ViewStateUtil.setPwdSelectIcon(getActivity(), eyeImage, passwordVisible);
    }

    @Override
    public void onResume() {
        StatisticUtil.trackResume((Context) getActivity(), ResourceUtil.getStringResource(R.string.sdk_static_pay_simplepwd_two));
        super.onResume();
    }

    @Override
    public void onPause() {
        StatisticUtil.trackPause(getActivity(), ResourceUtil.getStringResource(R.string.sdk_static_pay_simplepwd_two), "RetrievePwdSetFragment");
        super.onPause();
    }

    /**
     * Reply handler for resetPwd, registered on netHelper in initHelper.
     */
    class ResetResultListener implements NetDataListener<CashierBean> {
        @Override
        public void onResponse2(CashierBean result) {
            // The dialog is hidden before the validity check so it does not stay on screen after
            // the page is gone.
            LoadingDialog2.getInstance().hide();
            // Stops here when the activity or fragment is no longer usable, because the steps
            // below call getActivity() and read the view.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), CommPwdFragment.this)) {
                return;
            }
            if ("0000".equals(result.getResponseCode())) {
                ToastUtil.showMessage(R.string.paysdk_pay_pwd_new);
                Intent intent = new Intent();
                // The password is read from the field at reply time, so it is whatever the field
                // holds when the server answers.
                intent.putExtra("payPwd", passwordEdit.getText().toString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                ToastUtil.showMessage(result.getResponseMsg());
            }
        }

    }
}
