/*
 * Base fragment for tab pages that are switched by hiding and showing. The first onResume and each
 * onHiddenChanged(false) call onShow, which starts pager statistics when enabled, while
 * onHiddenChanged(true) calls onHide. It also decides whether a pull-to-refresh may use the
 * network and drives the push-switch prompt on MainActivity.
 */
package com.mivaro.mobile.microshop.base.widget;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.utils.PushSwitchUtils;

public class VisibleTabFragment extends WidgetBaseFragment {
    /**
     * Keeps onShow from running on later resumes, so after the first one, visibility changes
     * arrive only through onHiddenChanged.
     */
    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            onShow();
            firstResume = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    @Override
    public void onShow() {
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
        SuningLog.i(TAG, "onShow");
    }

    @Override
    public void onHide() {
        SuningLog.d(TAG, "onHide");
        super.onHide();
    }

    /**
     * A pull-to-refresh may request data when the network is up or the subclass turns the
     * network check off, as in executeTaskChecked.
     */
    public boolean isRefreshAllowed() {
        return isNetworkAvailable3() || !isNetworkCheckRequired();
    }

    public void showOpenPushDialog(boolean isClose) {
        SuningLog.i(TAG, "showOpenPushDialog,isVersionUpdating:" + SuningApplication.getInstance().isExiting);
        // With isClose true, the prompt is not shown: MainActivity only gets state 3 when it is
        // due and 2 otherwise, and this branch expects the host to be MainActivity. Otherwise the
        // dialog opens only while the app is not exiting and the prompt is due.
        if (isClose) {
            SuningActivity activity = getSuningActivity();
            if (activity == null) {
                return;
            }
            if (PushSwitchUtils.isPushPromptDue(activity)) {
                ((MainActivity) activity).pushDialogState = 3;
            } else {
                ((MainActivity) activity).pushDialogState = 2;
            }
        } else if (!SuningApplication.getInstance().isExiting && PushSwitchUtils.isPushPromptDue(getSuningActivity())) {
            SuningActivity activity = getSuningActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showPushSwitchDialog();
            }
        }
    }


}
