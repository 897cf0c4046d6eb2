/*
 * Shows the frozen-account notice in one of two layouts, chosen by the intent extra isOpen. Both
 * read needChangePhone, toPcUnfreeze and tipMsg from the hosting activity's intent and check
 * whether the host is the epa package, then set the image, guide text and button label. In the new
 * layout the button starts the phone-change login, ends the page with result 2, or starts the wap
 * unfreeze through SNFundUnfreezeManager. In the old layout it may broadcast a bind-phone change
 * request, then closes the page and reports ABORT to the manager.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.CashierResult;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;

public class AccountFreezeFragment extends BaseFragment {
    private boolean needChangePhone;
    private boolean toPcUnfreeze;
    private boolean isEpaApp;
    private String tipMsg;
    private boolean isOpen;
    private ImageView imageView;
    private TextView guideText;
    private TextView useOldText;
    private Button actionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        isOpen = getActivity().getIntent().getBooleanExtra("isOpen", false);
        if (isOpen)
            view = inflater.inflate(R.layout.pay_kernel_fragment_account_freeze, null);
        else
            view = inflater.inflate(R.layout.pay_kernel_fragment_old_account_freeze, null);

        // These extras are read before initNewView or initOldView runs, because both setup paths
        // branch on them.
        needChangePhone = getActivity().getIntent().getBooleanExtra("needChangePhone", false);
        toPcUnfreeze = getActivity().getIntent().getBooleanExtra("toPcUnfreeze", false);
        // Needs PayKernelApplication.init to have stored an Application, or getApplication returns
        // null here.
        isEpaApp = PayKernelApplication.getApplication().getPackageName().equals("com.mivaro.mobile.epa");
        tipMsg = getActivity().getIntent().getStringExtra("tipMsg");

        if (isOpen)
            initNewView(view);
        else
            initOldView(view);

        return view;
    }

    private void initOldView(View rootView) {
        imageView = (ImageView) rootView.findViewById(R.id.paysdk_account_freeze_image);
        guideText = (TextView) rootView.findViewById(R.id.paysdk_account_freeze_text);
        actionButton = (Button) rootView.findViewById(R.id.paysdk_account_freeze_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out only when a phone change is needed on the epa host, and
                // setPackage limits delivery to receivers in the host's own package. In every case
                // the page then finishes and the manager receives ABORT.
                if (needChangePhone && isEpaApp) {
                    Intent intent = new Intent();
                    intent.setAction("com.mivaro.paysdk.ACTION_START_CHANGE_BINDPHONE");
                    intent.setPackage(PayKernelApplication.getApplication().getPackageName());
                    getActivity().sendBroadcast(intent);
                }
                getActivity().finish();
                SNFundUnfreezeManager.getInstance().onResult(CashierResult.ABORT);
            }
        });
        useOldText = (TextView) rootView.findViewById(R.id.paysdk_account_freeze_use_old);
        // The use-old link opens an informational dialog whose single OK button only dismisses it.
        useOldText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                CustomDialog2.setLeftBtnText(args, "好的");
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                    }
                });
                CustomDialog2.setContent(args, R.string.paysdk_kernel_account_freeze_show_text);
                CustomDialog2.showDialog(getFragmentManager(), args);
            }
        });
        // Old layout, phone-change case: the epa host gets a change-phone button and a visible
        // use-old link. Other hosts get a plain back button with the link hidden. The no-phone
        // case always shows back with the link hidden.
        if (needChangePhone) {
            imageView.setImageResource(R.drawable.paysdk_old_phone_freeze);
            // Any non-null tipMsg replaces the default guide text, so an empty string still counts
            // as given and shows blank text.
            if (tipMsg != null)
                guideText.setText(tipMsg);
            else {
                if (isEpaApp)
                    guideText.setText(R.string.paysdk_kernel_account_freeze_phone_guide);
                else
                    guideText.setText(R.string.paysdk_kernel_account_freeze_phone_guide_other);
            }
            if (isEpaApp) {
                actionButton.setText(R.string.paysdk_kernel_old_account_freeze_change_phone);
                useOldText.setVisibility(View.VISIBLE);
            } else {
                actionButton.setText(R.string.paysdk_kernel_back_text);
                // INVISIBLE hides the link but keeps its space in the layout, unlike GONE.
                useOldText.setVisibility(View.INVISIBLE);
            }
        } else {
            imageView.setImageResource(R.drawable.paysdk_old_account_freeze);
            if (tipMsg != null)
                guideText.setText(tipMsg);
            else
                guideText.setText(R.string.paysdk_kernel_account_freeze_no_trade_guide);
            actionButton.setText(R.string.paysdk_kernel_back_text);
            useOldText.setVisibility(View.INVISIBLE);
        }
    }

    private void initNewView(View rootView) {
        imageView = (ImageView) rootView.findViewById(R.id.paysdk_account_freeze_image);
        guideText = (TextView) rootView.findViewById(R.id.paysdk_account_freeze_text);
        actionButton = (Button) rootView.findViewById(R.id.paysdk_account_freeze_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });

        // Phone change takes precedence over toPcUnfreeze here, in the same order as
        // onActionClick, so the label always matches what a tap does.
        if (needChangePhone) {
            setupChangePhoneView();
        } else {
            setupUnfreezeView();
        }
    }

    private void setupChangePhoneView() {
        imageView.setImageResource(R.drawable.paysdk_phone_freeze);
        actionButton.setText(R.string.paysdk_kernel_account_freeze_change_phone);
        if (tipMsg != null)
            guideText.setText(tipMsg);
        else {
            if (isEpaApp)
                guideText.setText(R.string.paysdk_kernel_account_freeze_phone_guide);
            else
                guideText.setText(R.string.paysdk_kernel_account_freeze_phone_guide_other);
        }
    }

    private void setupUnfreezeView() {
        imageView.setImageResource(R.drawable.paysdk_account_freeze);
        if (tipMsg != null)
            guideText.setText(tipMsg);
        else
            guideText.setText(R.string.paysdk_kernel_account_freeze_no_trade_guide);

        // With toPcUnfreeze the button reads as back and a tap ends the page; otherwise it reads
        // as an unfreeze request.
        if (toPcUnfreeze)
            actionButton.setText(R.string.paysdk_kernel_back_text);
        else
            actionButton.setText("申请解冻");
    }

    /**
     * Checks run in the order needChangePhone, then toPcUnfreeze, then unfreeze. Example:
     * needChangePhone=true and toPcUnfreeze=true shows the change-phone label, and a tap starts
     * the login flow.
     */
    private void onActionClick() {
        if (needChangePhone) {
            changePhone();
        } else if (toPcUnfreeze) {
            finishWithResult();
        } else {
            unfreeze();
        }
    }

    private void unfreeze() {
        SNFundUnfreezeManager.getInstance().startUnfreezeWap(getActivity());
    }

    private void changePhone() {
        SNFundUnfreezeManager.getInstance().startUnfreezeLogin(getActivity());
    }

    private void finishWithResult() {
        // Result 2 is set before finish so the caller receives it; it is the same code
        // AccountFreezeActivity returns on back.
        getActivity().setResult(2);
        getActivity().finish();
    }
}
