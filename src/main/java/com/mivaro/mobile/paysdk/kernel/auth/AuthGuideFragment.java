/*
 * Fills the auth guide screen from the hosting activity's intent and handles its single button.
 * While verifying, the button shows a back label and ends the activity with result 2. Otherwise it
 * shows the auth label; a tap starts SNAuthManager's auth flow with the intent's url when
 * isNewAuth is set, or ends with result 2 when it is not.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.SNAuthManager;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;

/**
 * 统一认证引导页面
 */
public class AuthGuideFragment extends BaseFragment {
    private TextView tipText;
    private Button authButton;
    private boolean isVerifying;
    private boolean isNewAuth;
    private String authUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout
                .pay_kernel_fragment_authguide, null);
        disableClicks(rootView);
        authButton = (Button) rootView.findViewById(R.id.paysdk_auth_btn);
        tipText = (TextView) rootView.findViewById(R.id.paysdk_auth_lab);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAuthClick();
            }
        });

        // initArguments must follow the findViewById calls, because it writes into tipText and
        // authButton.
        initArguments();

        return rootView;
    }

    private void initArguments() {
        Intent intent = getActivity().getIntent();
        isVerifying = intent.getBooleanExtra("isVerifying", false);
        isNewAuth = intent.getBooleanExtra("isNewAuth", false);
        authUrl = intent.getStringExtra("url");
        String tipMsg = intent.getStringExtra("tipMsg");
        // A missing or empty tipMsg keeps the layout's default text.
        if (!TextUtils.isEmpty(tipMsg)) {
            tipText.setText(tipMsg);
        }

        if (isVerifying) {
            authButton.setText(R.string.paysdk_kernel_back_text);
        } else {
            authButton.setText(R.string.paysdk_kernel_auth_text);
        }
    }

    private void onAuthClick() {
        // isVerifying takes priority over isNewAuth. With both true, the tap ends with result 2
        // and auth is not started.
        if(isVerifying){
            getActivity().setResult(2);
            getActivity().finish();
        } else if (isNewAuth) {
            SNAuthManager.getInstance().startAuth(getActivity(), authUrl);
        } else {
            getActivity().setResult(2);
            getActivity().finish();
        }
    }
}
