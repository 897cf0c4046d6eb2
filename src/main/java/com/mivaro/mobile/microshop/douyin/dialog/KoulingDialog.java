/*
 * Shows a centered, untitled dialog with the code string passed in the fragment arguments under
 * "kouling", and lets the user copy that code to the clipboard or close the dialog. onCreateView
 * inflates the layout, stores the code in koulingCode and registers this object as the click
 * listener for the copy button and the close icon. onClick reads that stored code, so copying
 * works only after onCreateView has run. Each button also reports its click to StatisticsTools
 * under a different final key.
 */
package com.mivaro.mobile.microshop.douyin.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class KoulingDialog extends BaseDialog implements View.OnClickListener {
    private TextView popularizeView;
    private TextView koulingView;
    /**
     * Filled from the arguments in onCreateView and later copied by the popularize button; it is
     * null if the arguments hold no "kouling" entry.
     */
    private String koulingCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this comes
        // before the layout is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // A transparent window background lets the inflated layout supply the dialog's whole
            // visible shape.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
        // Outside touches are ignored, so the close icon is the visible way to leave.
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.dialog_dy_kouling, container, false);
        koulingView = (TextView) rootView.findViewById(R.id.tv_douying_kouling);
        popularizeView = (TextView) rootView.findViewById(R.id.tv_to_popularize);
        View closeView = rootView.findViewById(R.id.iv_dy_dialog_close);
        popularizeView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // getArguments() must be non-null here; showing the dialog without arguments throws a
        // NullPointerException.
        koulingCode = getArguments().getString("kouling");
        koulingView.setText(koulingCode);
        return rootView;
    }

    @Override
    public String getDialogName() {
        return "DyKoulingDialog";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_popularize: {
                // Stops a late click from calling getSystemService on a missing or finishing
                // activity after the fragment has been detached.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                StatisticsTools.setSPMClick("bCPYEBaAaa", "kltk", "djfz", null, null);
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    try {
                        // A SecurityException is swallowed, and the toast below is shown whether
                        // or not the copy succeeded.
                        cmb.setText(koulingCode);
                    } catch (SecurityException e) {
                        // clipboard access may be denied; ignored
                    }
                }
                SuningToast.showMessage(getActivity(), "口令已复制，去粘贴给好友吧");
                break;
            }
            case R.id.iv_dy_dialog_close: {
                try {
                    StatisticsTools.setSPMClick("bCPYEBaAaa", "kltk", "gbtk", null, null);
                    // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss
                    // throws after state is saved, and the surrounding catch keeps any statistics
                    // or dismissal error from reaching the click handler.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    // dismissal failures are ignored
                }
                break;
            }
        }
    }
}
