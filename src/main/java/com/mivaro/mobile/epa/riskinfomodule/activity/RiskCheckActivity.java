/*
 * Runs the risk permission check. onCreate reads eventCode from the saved state or the intent
 * extras, then sends a pre-check through RiskCheckPresenter while a progress dialog is shown. If
 * the pre-check returns a non-empty permission list, the title bar appears and RiskCheckFragment
 * is added with the extras plus that list. Otherwise the check ends at once: a missing eventCode,
 * a failure, a blocked request or a back press each report a RiskCheckProxy.CheckResultEnum to the
 * callback held by PermissionManager.
 */
package com.mivaro.mobile.epa.riskinfomodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.epa.kits.utils.ActivityLifeCycleUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.ResUtil;
import com.mivaro.mobile.epa.kits.utils.StatusBarUtil;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;
import com.mivaro.mobile.epa.riskinfomodule.R;
import com.mivaro.mobile.epa.riskinfomodule.RiskCheckProxy;
import com.mivaro.mobile.epa.riskinfomodule.bean.PreCheckBean;
import com.mivaro.mobile.epa.riskinfomodule.fragment.RiskCheckFragment;
import com.mivaro.mobile.epa.riskinfomodule.fragment.RiskCheckResultFragment;
import com.mivaro.mobile.epa.riskinfomodule.presenter.RiskCheckPresenter;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceInfoHolder;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;
import com.mivaro.mobile.epa.statistic.StatisticsProxy;

public class RiskCheckActivity extends RiskBaseActivity {

    private final static String TAG = "RiskCheckActivity";
    private Intent intent;

    /**
     * Holds either the saved-state bundle or the launch intent's extras; both carry eventCode,
     * because RiskBaseActivity copies the intent extras into the saved state.
     */
    private Bundle extras;

    @Override
    public void onBackPressed() {
        // While the result fragment is showing, back is handed to its finishCheck; otherwise the
        // activity finishes and reports CANCEL.
        RiskCheckResultFragment fragment = (RiskCheckResultFragment) getFragmentManager().findFragmentByTag
                ("RiskCheckResultFragment");
        if (fragment != null) {
            fragment.finishCheck();
        } else {
            finish();
            if (PermissionManager.getCheckCallback() != null) {
                PermissionManager.getCheckCallback().callBack(RiskCheckProxy.CheckResultEnum.CANCEL, "", null);
                PermissionManager.reset();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfoHolder.initPlatformTag(this);
        pageName = StatisticsProxy.buildPageInfo(getClass().getName(), "风控权限检测容器", null);
        // The title bar stays hidden until the pre-check returns permissions to display.
        titleBarLayout.setVisibility(View.GONE);
        titleBar.setTitleSource(R.string.risk_info_check_title);
        titleBar.hideButtomLine();
        titleBar.setImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        intent = getIntent();
        // The saved state takes priority over the intent, so a recreated activity reuses the
        // bundle saved by RiskBaseActivity.
        if (savedInstanceState != null) {
            extras = savedInstanceState;
        } else if (intent != null) {
            extras = intent.getExtras();
        }

        // extras is null when there is no intent or no extras; a missing or empty eventCode ends
        // the check with FAIL before any request is sent.
        String eventCode = extras != null ? extras.getString("eventCode", "") : "";
        if (StringUtil.isEmptyOrNull(eventCode)) {
            LogUtils.i(TAG, "参数不完整");
            if (PermissionManager.getCheckCallback() != null) {
                PermissionManager.getCheckCallback().callBack(RiskCheckProxy.CheckResultEnum.FAIL, "", null);
            }
            finish();
            return;
        }


        // The dialog is dismissed in each of the three callbacks below, except when the activity
        // has already been destroyed.
        ProgressViewDialog.getInstance().showProgressDialog(this);
        new RiskCheckPresenter().sendPreCheck(this, eventCode, new RiskCheckPresenter.PreCheckCallback() {
            @Override
            public void onSuccess(PreCheckBean bean) {
                // The result can arrive after the activity is gone, so a destroyed activity is
                // left untouched.
                if (ActivityLifeCycleUtil.isActivityDestory(RiskCheckActivity.this)) {
                    return;
                }
                ProgressViewDialog.getInstance().dismissProgressDialog();
                // For example, contents holding two permission strings shows the check fragment,
                // while a null bean, hasContent false, or a null or empty array finishes with
                // NO_NEED_CHECK.
                if (null != bean && bean.getHasContent() && null != bean.getContents() && bean.getContents().length > 0) {
                    if (null != titleBarLayout) {
                        setTransparentStatusBar(ResUtil.getColor(RiskCheckActivity.this, R.color
                                .risk_info_color_33000000));
                        titleBarLayout.setVisibility(View.VISIBLE);
                        StatusBarUtil.setTopView(RiskCheckActivity.this, titleBarLayout);
                    }
                    RiskCheckFragment fragment = new RiskCheckFragment();
                    Bundle arguments = new Bundle();
                    // The arguments carry every extra, including eventCode, plus the permission
                    // list under the key "permissionList".
                    if (extras != null) {
                        arguments.putAll(extras);
                    }
                    String[] listPermissions = bean.getContents();
                    arguments.putStringArray("permissionList", listPermissions);
                    fragment.setArguments(arguments);
                    // The fragment is not put on the back stack, so back presses go through
                    // onBackPressed above.
                    addFragment(fragment, "RiskCheckFragment", false);
                } else {
                    finishWithResult(RiskCheckProxy.CheckResultEnum.NO_NEED_CHECK, "");
                }
            }

            @Override
            public void fail(String code, String msg) {
                if (ActivityLifeCycleUtil.isActivityDestory(RiskCheckActivity.this)) {
                    return;
                }
                ProgressViewDialog.getInstance().dismissProgressDialog();
                finishWithResult(RiskCheckProxy.CheckResultEnum.FAIL, msg);
            }

            @Override
            public void onBlocked() {
                if (ActivityLifeCycleUtil.isActivityDestory(RiskCheckActivity.this)) {
                    return;
                }
                ProgressViewDialog.getInstance().dismissProgressDialog();
                // A blocked request is reported as NEED_LOGIN.
                finishWithResult(RiskCheckProxy.CheckResultEnum.NEED_LOGIN, "");
            }
        });

    }


    /**
     * Finishes first, then reports resultEnum and message to the registered callback and resets
     * PermissionManager; with no callback registered it only finishes.
     */
    private void finishWithResult(RiskCheckProxy.CheckResultEnum resultEnum, String message) {
        finish();
        if (PermissionManager.getCheckCallback() != null) {
            PermissionManager.getCheckCallback().callBack(resultEnum, message, null);
            PermissionManager.reset();
        }
    }

}
