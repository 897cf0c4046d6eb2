/*
 * Dialog that shows up to two monthly settlement rows, each with a month, an invite reward and a
 * team reward taken from Parcelable SettleRecord arguments. onCreate reads the two records from
 * the arguments under the keys "SettleRecord1" and "SettleRecord2". onCreateView then inflates the
 * layout, and initViews fills each row or hides it. onResume finally sizes the window to wrap its
 * content and centres it. When both records are missing, a no-data panel replaces the content.
 */
package com.mivaro.mobile.microshop.lachine.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.lachine.bean.SettleRecord;

public class SettleBillDialog extends SuningDialogFragment{
    private TextView closeButton;
    private LinearLayout firstLineLayout;
    private LinearLayout secondLineLayout;
    private TextView firstMonthText;
    private TextView firstLachineCountText;
    private TextView firstTeamCountText;
    private TextView secondMonthText;
    private TextView secondLachineCountText;
    private TextView secondTeamCountText;
    private RelativeLayout noDataLayout;
    private LinearLayout contentLayout;
    private SettleRecord settleRecord1;
    private SettleRecord settleRecord2;

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to run before the dialog is built. Calling it first in onCreate, before
        // super, guarantees that ordering.
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments both records stay null, and initViews then shows the no-data panel.
        if (arguments != null) {
            settleRecord1 = arguments.getParcelable("SettleRecord1");
            settleRecord2 = arguments.getParcelable("SettleRecord2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View dialogView = inflater.inflate(R.layout.dialog_lachine_bill, container, false);
        // Taps outside the dialog do not dismiss it; the close button calls dismiss().
        getDialog().setCanceledOnTouchOutside(false);
        // Depends on settleRecord1 and settleRecord2 already being set, which holds because
        // onCreate runs before onCreateView.
        initViews(dialogView);
        return dialogView;
    }

    private void initViews(View dialogView) {
        closeButton = (TextView) dialogView.findViewById(R.id.tv_konwn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        noDataLayout = dialogView.findViewById(R.id.rl_no_data);
        contentLayout = dialogView.findViewById(R.id.ll_content);
        // The no-data panel appears only when both records are absent. Otherwise each row is
        // decided on its own. For example, if record 1 is null and record 2 is present, the first
        // row is hidden and only the second row shows.
        if (settleRecord1 == null && settleRecord2 == null) {
            noDataLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            firstLineLayout = dialogView.findViewById(R.id.ll_first_line);
            if (settleRecord1 == null) {
                firstLineLayout.setVisibility(View.GONE);
            } else {
                // The text views of a row are looked up only when its record exists, so the fields
                // for a hidden row stay null.
                firstMonthText = dialogView.findViewById(R.id.tv_first_month);
                firstMonthText.setText(settleRecord1.getStateMonth());
                firstLachineCountText = dialogView.findViewById(R.id.tv_first_lachine_count);
                firstLachineCountText.setText(settleRecord1.getInviteReward());
                firstTeamCountText = dialogView.findViewById(R.id.tv_first_team_count);
                firstTeamCountText.setText(settleRecord1.getTeamReward());
            }
            secondLineLayout = dialogView.findViewById(R.id.ll_second_line);
            if (settleRecord2 == null) {
                secondLineLayout.setVisibility(View.GONE);
            } else {
                secondMonthText = dialogView.findViewById(R.id.tv_second_month);
                secondMonthText.setText(settleRecord2.getStateMonth());
                secondLachineCountText = dialogView.findViewById(R.id.tv_second_lachine_count);
                secondLachineCountText.setText(settleRecord2.getInviteReward());
                secondTeamCountText = dialogView.findViewById(R.id.tv_second_team_count);
                secondTeamCountText.setText(settleRecord2.getTeamReward());
            }
        }
    }

    @Override
    public void onResume() {
        // When there is no window to size, the lifecycle call to super still has to happen, so it
        // is made before returning early.
        if (getActivity() == null || getDialog() == null || getDialog().getWindow() == null) {
            super.onResume();
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Overrides the theme's default window size so the dialog hugs its inflated layout.
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        super.onResume();
    }
}
