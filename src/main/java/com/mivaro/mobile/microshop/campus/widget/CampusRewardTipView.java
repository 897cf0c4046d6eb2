/*
 * Reward tip card that shows a title, content and confirm label taken from a Bundle. Pressing
 * confirm works only when the view sits in a SuningActivity: it first fetches the customer number
 * through MemberIDController, then runs an AutonymAuthTask with it. From the result it either
 * opens the campus upload web page or forwards to the authentication URL through MicroshopRouter.
 * bindData must run before confirm can react, since it attaches the click listener.
 */
package com.mivaro.mobile.microshop.campus.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.withdraw.bean.AccountVerifyInfo;
import com.mivaro.mobile.microshop.withdraw.task.AutonymAuthTask;

public class CampusRewardTipView extends ConstraintLayout implements View.OnClickListener {

    private String title;
    private String content;
    private String confirmText;

    public CampusRewardTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_campus_reward_view, this);
        setBackgroundResource(R.drawable.bg_campus_reward_dialog);
    }

    /**
     * With null args the fields keep their earlier values (null before any bind), so the texts are
     * reset to those.
     */
    public void bindData(Bundle args) {
        if (args != null) {
            title = args.getString("title");
            content = args.getString("content");
            confirmText = args.getString("confirm_text");
        }
        TextView confirmView = findViewById(R.id.confirm);
        TextView titleView = findViewById(R.id.title);
        TextView contentView = findViewById(R.id.content);
        titleView.setText(title);
        confirmView.setText(confirmText);
        contentView.setText(content);
        // Binding again just replaces the same listener.
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Any other context, such as a wrapping ContextWrapper, makes the click do nothing.
        if (!(context instanceof SuningActivity)) {
            return;
        }
        MemberIDController.getInstance().getCustNo((SuningActivity) context, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                // Runs once the customer number arrives; it is passed on to the task as is.
                checkRewardStatus((SuningActivity) context, custNo);
            }
        });
    }

    private void checkRewardStatus(final Activity hostActivity, String custNo) {
        AutonymAuthTask task = new AutonymAuthTask();
        // The customer number goes to the task through setVersion.
        task.setVersion(custNo);
        task.setId(8725);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                // The result arrives later, so a finished or finishing host makes it drop without
                // navigating.
                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }
                // A missing, failed or wrongly typed result opens the same upload page as an
                // eligible account.
                if (result == null || !result.isSuccess() || !(result.getData() instanceof AccountVerifyInfo)) {
                    new IntentNavigator(hostActivity).goToWebView(UrlConfig.loginRootUrl + "union-assets/web/campus-tuike/index.html#/upload");
                    return;
                }
                AccountVerifyInfo verifyInfo = (AccountVerifyInfo) result.getData();
                if (isRewardEligible(verifyInfo)) {
                    new IntentNavigator(hostActivity).goToWebView(UrlConfig.loginRootUrl + "union-assets/web/campus-tuike/index.html#/upload");
                } else {
                    // The suffix appended to the authentication URL is already percent-encoded.
                    String realNameUrl = UrlConfig.authenticationAdUrl + "%3Fsource%3D1";
                    MicroshopRouter.getInstance().homeBtnForward(realNameUrl);
                }
            }
        });
        task.execute();
    }

    /**
     * Eligible only when both the authentication field and the valid-status field are "0" or "1";
     * null or any other value makes it false.
     */
    private boolean isRewardEligible(AccountVerifyInfo accountVerifyInfo) {
        String keyAuth = accountVerifyInfo.getIsAuthentication();
        String personalAuth = accountVerifyInfo.getValidStatus();
        return ("0".equals(keyAuth) || "1".equals(keyAuth)) && ("0".equals(personalAuth) || "1".equals(personalAuth));
    }
}
