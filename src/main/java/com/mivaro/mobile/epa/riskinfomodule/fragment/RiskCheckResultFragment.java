/*
 * Shows the outcome passed from RiskCheckFragment under the checkResult key: a pass or no-pass
 * icon and text, with the hint shown only on failure. A missing result reports FAIL and finishes
 * the activity during onCreate. Otherwise the complete button finishes the activity and hands
 * CHECK_FINISH, the response message and the bean to the callback held by PermissionManager.
 */
package com.mivaro.mobile.epa.riskinfomodule.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ActivityLifeCycleUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.view.TitleBarView;
import com.mivaro.mobile.epa.riskinfomodule.R;
import com.mivaro.mobile.epa.riskinfomodule.RiskCheckProxy;
import com.mivaro.mobile.epa.riskinfomodule.activity.RiskBaseActivity;
import com.mivaro.mobile.epa.riskinfomodule.bean.SafeCheckBean;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;

/**
 * 检测结果界面
 * 根据检测结果pass标识判断是否显示检测通过或没通过
 */

public class RiskCheckResultFragment extends BaseFragment implements View.OnClickListener {
    private Activity hostActivity;

    private SafeCheckBean checkResult;


    /**
     * Runs in onCreate after hostActivity is set; the callback is cleared after use so no later
     * path reports a second result.
     */
    private void parseArguments(Bundle bundle) {
        if (bundle != null) {
            checkResult = (SafeCheckBean) bundle.getParcelable("checkResult");
        }

        if (checkResult == null) {
            LogUtils.i(TAG, "safeCheckBean == null");
            if (PermissionManager.getRiskCheckCallback() != null) {
                PermissionManager.getRiskCheckCallback().callBack(RiskCheckProxy.CheckResultEnum.FAIL, "", null);
                PermissionManager.clearRiskCheckCallback();
            }
            hostActivity.finish();
        }
    }

    /**
     * The cast requires a RiskBaseActivity host. Returning early when checkResult is null leaves
     * the complete button without a listener, so a tap on it never reaches finishCheck without a
     * result.
     */
    private void initViews(View view) {
        if (hostActivity != null) {
            TitleBarView titleBar = ((RiskBaseActivity) hostActivity).getTitleBar();
            if (titleBar != null) {
                titleBar.hideBackWidget();
            }
        }

        // 没有检测结果时界面已在关闭
        if (checkResult == null) {
            return;
        }

        ImageView resultImage = (ImageView) view.findViewById(R.id.img_check_result);
        TextView resultText = (TextView) view.findViewById(R.id.tv_check_result);
        TextView resultHintText = (TextView) view.findViewById(R.id.tv_check_result_hint);
        //根据检测结果显示
        if (checkResult.isPass()) {
            resultImage.setImageResource(R.drawable.risk_info_pass_icon);
            resultText.setText(R.string.risk_info_check_result_pass);
            resultHintText.setVisibility(View.GONE);
        } else {
            resultImage.setImageResource(R.drawable.risk_info_no_pass_icon);
            resultText.setText(R.string.risk_info_check_result_no_pass);
            resultHintText.setVisibility(View.VISIBLE);
        }

        Button completeBtn = (Button) view.findViewById(R.id.btn_complete);
        completeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_complete) {
            finishCheck();
        }
    }

    /**
     * Names are set before super.onCreate for the base log line; the saved state is parsed when
     * present because BaseFragment copies the arguments into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = "RiskCheckResultFragment";
        fragmentName = "RiskCheckResultFragment";
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        if (savedInstanceState != null) {
            parseArguments(savedInstanceState);
        } else {
            parseArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.risk_info_check_result_layout, container, false);
        interceptClicks(view);
        initViews(view);
        return view;
    }

    /**
     * Finishes the host if still alive, then reports CHECK_FINISH with the bean's response message
     * and the bean itself; checkResult is dereferenced, so this relies on a result having been
     * parsed.
     */
    public void finishCheck() {
        if (!ActivityLifeCycleUtil.isActivityDestory(hostActivity)) {
            hostActivity.finish();
        }
        if (PermissionManager.getRiskCheckCallback() != null) {
            PermissionManager.getRiskCheckCallback().callBack(RiskCheckProxy.CheckResultEnum.CHECK_FINISH, checkResult.getResponseMsg(), checkResult);
            PermissionManager.clearRiskCheckCallback();
        }

    }

    /**
     * Null keeps BaseFragment from reporting statistics for this page.
     */
    @Override
    public String getStatisticPage() {
        return null;
    }
}
