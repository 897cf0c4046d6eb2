/*
 * Runs fingerprint verification over a transparent layout and, on success, opens single-click
 * payment by sending the verification message instead of a password. onCreate reads the security
 * info from the "assistBean" argument and shows the fingerprint dialog straight away. The dialog's
 * callbacks then send the request, end the assist flow, or hand over to a password screen through
 * proceedToNextStep. Request dispatch and response handling come from OpenScHandlerFragment. A
 * server error dismisses the loading dialog before the error handler is shown.
 */
package com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.fingerprint.PaySdkFingerprintPayUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPayAssist;
import com.mivaro.mobile.paysdk.pay.assist.singleclick.CashierAssistScpErrorHandler;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.assist.AssistSecurityInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.assist.PayAssistResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.SingleClickAssistHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

public class FingerprintOpenFragment extends OpenScHandlerFragment {

    private AssistSecurityInfoBean securityInfo;
    private PayAssistResponseInfoBean assistBean;
    /**
     * Starts false and nothing in this class sets it, so isProcessing returns true and back is
     * intercepted while this fragment is shown.
     */
    private boolean ready = false;

    private void showAuthError(String errorCode, String errorMsg) {
        CashierAssistScpErrorHandler errorHandler = new CashierAssistScpErrorHandler(this, activity);
        errorHandler.setAuthErrorHandler(new CashierAssistScpErrorHandler.AuthErrorHandlerInterface() {
            // Retry has nothing to reset here, because this screen has no input field.
            @Override
            public void onRetry() {

            }
        });
        errorHandler.handleError(errorCode, errorMsg, ifaaMessage);
    }

    private void startFingerprintVerify() {
        // The server's fingerprint response from the security info is passed to the dialog, so
        // securityInfo must be set first.
        PaySdkFingerprintPayUtil.getInstance().showFpPayVerifyDialog(getActivity(),securityInfo.getIfaaServerResponse(), new PaySdkFingerprintPayUtil.FpPayVerifyListener() {
            @Override
            public void onPasswordInput() {
                // The user chose password entry, so this fragment is replaced by a password
                // screen.
                proceedToNextStep();
            }

            @Override
            public void onFail(int errorCode) {
                // Any fingerprint failure ends the whole assist flow with ABORT instead of falling
                // back to a password.
                SDKUtils.closeAssist(SNPayAssist.AssistResult.ABORT);
            }

            @Override
            public void onSuccess(String message) {
                // An empty message is handled like choosing password entry. A non-empty one is
                // stored so that requestOpenSc sends ifaaMessage and no password.
                if(TextUtils.isEmpty(message)){
                    proceedToNextStep();
                }else{
                    ifaaMessage=message;
                    // The loading dialog stays up until a response arrives, and onServerError
                    // dismisses it on failure.
                    LoadingDialog2.getInstance().showWithParent(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading), false, null);
                    requestOpenSc();
                }
            }
        });
    }

    @Override
    protected void onServerError(String errorCode, String errorMessage) {
        super.onServerError(errorCode, errorMessage);
        // The dialog shown in onSuccess must close before the error handler appears.
        LoadingDialog2.getInstance().dismiss();
        if (!errorCode.equals("")) {
            showAuthError(errorCode, errorMessage);
        }
    }

    @Override
    public boolean isProcessing() {
        return !ready;
    }

    public void proceedToNextStep() {
        // Pops this fragment's entry first, then turns the fingerprint flag off so that later
        // checks of this security info take the password path.
        FragmentManager manager = getFragmentManager();
        manager.popBackStack();
        securityInfo.setFingerprint(false);
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = null;
        String simplePass = securityInfo.getSimplePass();
        // Same rule as OpenScGuideFragment.openPwdFragment: "1" picks the simple screen, "2" the
        // dense one, any other value none, which leaves the guide showing.
        if (simplePass.equals("1")) {
            fragment = new OpenScSimpleFragment();
        } else if (simplePass.equals("2")) {
            fragment = new DensePwdOpenFragment();
        }
        if (fragment == null) {
            return;
        }
        // The next screen receives the same arguments, including assistBean.
        fragment.setArguments(getArguments());
        transaction.add(R.id.layout_fullscreen_fragment, fragment, null);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    public void closeFingerprint() {
        // Does the same pop and flag change as proceedToNextStep, but adds no password screen.
        FragmentManager manager = getFragmentManager();
        manager.popBackStack();
        securityInfo.setFingerprint(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netRequest = new SingleClickAssistHelper<>();
        responseListener = new OpenResultListener();

        // If assistBean is absent, the hosting activity is finished.
        assistBean = getArguments().getParcelable("assistBean");
        if (assistBean != null) {
            securityInfo = assistBean.getSingleClickPayLeadInfo().getSecurity();
        } else {
            getActivity().finish();
        }
        // The dialog starts in onCreate, before any view exists; the view is only a transparent
        // layer.
        startFingerprintVerify();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paysdk2_fragment_transparent, null);
        interceptClicks(rootView);
        return rootView;
    }
}
