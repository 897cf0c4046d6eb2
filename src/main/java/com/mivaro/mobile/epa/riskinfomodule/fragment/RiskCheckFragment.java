/*
 * Runs the first step of the risk check: it shows an animated progress view and the permissions
 * the caller asked about, then waits for the user to refuse or agree. Arguments supply an event
 * code and permission keys, which parseArguments turns into display names and Android permissions
 * to request. Agreeing requests those permissions on Android 6.0 and later and, whatever the user
 * grants, starts an AppInfoUploadTask whose result moves on to RiskCheckResultFragment. Refusal, a
 * blocked check or an empty key list finish the activity and report through the callback held by
 * PermissionManager.
 */
package com.mivaro.mobile.epa.riskinfomodule.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.mivaro.mobile.epa.kits.toolbox.OnGapClickListener;
import com.mivaro.mobile.epa.kits.utils.ActivityLifeCycleUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.ResUtil;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;
import com.mivaro.mobile.epa.riskinfomodule.R;
import com.mivaro.mobile.epa.riskinfomodule.RiskCheckProxy;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;
import com.mivaro.mobile.epa.riskinfomodule.adapter.PermissionListAdapter;
import com.mivaro.mobile.epa.riskinfomodule.activity.RiskBaseActivity;
import com.mivaro.mobile.epa.riskinfomodule.bean.SafeCheckBean;
import com.mivaro.mobile.epa.riskinfomodule.presenter.RiskCheckPresenter;
import com.mivaro.mobile.epa.riskinfomodule.util.AppInfoUploadTask;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;
import com.mivaro.mobile.epa.riskinfomodule.view.RiskCheckProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检测进度界面
 */

public class RiskCheckFragment extends BaseFragment {

    /**
     * Captured in onCreate and used for resources, the dialog, the upload task and finishing;
     * startCheck casts it to RiskBaseActivity, so the host must be one.
     */
    private Activity hostActivity;
    private String eventCode;

    /**
     * Index-aligned with permissionNames: parseArguments maps the i-th key to the i-th localized
     * name, so both arrays must keep the same order and length of four.
     */
    private static String[] permissionKeys = {"location", "phoneState", "storage", "appList"};
    /**
     * Keys that can lead to a runtime request; appList is absent, so it is listed on screen but
     * never requested, and phoneState is matched but adds nothing.
     */
    private static String[] requiredPermissionKeys = {"location", "phoneState", "storage"};

    private ButtonClickListener buttonClickListener = new ButtonClickListener();
    private String[] permissionNames;
    private String[] permissionList;
    /**
     * Android permission strings collected in parseArguments; when empty, agreeing starts the
     * check straight away.
     */
    private List<String> requestedPermissions = new ArrayList<>();
    private Map<String, String> permissionNameMap = new HashMap<>(6);

    private RiskCheckProgressView progressView;
    private ListView permissionListView;
    private Button refuseButton;
    private Button agreeButton;

    /**
     * Set only when onPause actually stopped the animation, so onResume restarts it after a real
     * pause and not on the first resume.
     */
    private boolean progressPaused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class logs onCreate under this fragment's
        // names.
        TAG = "RiskCheckFragment";
        fragmentName = "RiskCheckFragment";
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // After recreation the saved state already holds the arguments, merged in by
        // BaseFragment.onSaveInstanceState.
        if (savedInstanceState != null) {
            parseArguments(savedInstanceState);
        } else {
            parseArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.risk_info_mian_check_layout, container, false);
        interceptClicks(view);
        initViews(view);
        return view;
    }

    /**
     * Request code 1000 matches the call in ButtonClickListener. The loop stops at the first
     * coarse-location entry and starts location only if it was granted; e.g. permissions
     * [location, storage] with results [GRANTED, DENIED] start location, then the check. The check
     * runs whether or not anything was granted, but only when both arrays are non-null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions != null && grantResults != null) {
            switch (requestCode) {
                case 1000:
                    for (int i = 0; i < permissions.length; i++) {
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])) {
                            if (i < grantResults.length) {
                                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                    RiskInfoProxy.startBaiduLocation(hostActivity, null);
                                }
                            }
                            break;
                        }
                    }
                    break;

                default:
                    break;
            }
            //即使用户拒绝了必须权限，也进行检测
            startCheck();
        }
    }

    /**
     * progressView is null until the view is built, in which case nothing is stopped and no
     * restart is flagged.
     */
    @Override
    public void onPause() {
        if (progressView != null) {
            progressView.stopProgress();
            progressPaused = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressPaused) {
            if (progressView != null) {
                progressView.restartProgress();
            }
            progressPaused = false;
        }
    }

    /**
     * 初始化相关控件和监听器
     *
     * @param view 根view
     */
    private void initViews(View view) {
        // The animation starts as soon as the view is built; onPause and onResume then stop and
        // restart it.
        progressView = (RiskCheckProgressView) view.findViewById(R.id.risk_check_progress);
        //开启进度动画
        progressView.startProgress(hostActivity);

        permissionListView = (ListView) view.findViewById(R.id.lv_check_permission);
        // Runs after parseArguments in onCreate, so permissionList and permissionNameMap are
        // already filled.
        showPermissionList();

        refuseButton = (Button) view.findViewById(R.id.btn_refuse);
        refuseButton.setOnClickListener(buttonClickListener);
        agreeButton = (Button) view.findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(buttonClickListener);
    }

    /**
     * 检测点击事件监听
     */
    private class ButtonClickListener extends OnGapClickListener {

        /**
         * Refuse ends the flow with REFUSE. Agree on Android 6.0+ asks for the collected
         * permissions with code 1000 and continues in onRequestPermissionsResult, or checks at
         * once if none were collected; below 6.0 there is no runtime request, so location starts
         * directly when it was asked for and the check follows.
         */
        @Override
        public void onGapClick(View view) {
            if (view.getId() == R.id.btn_refuse) {
                finishWithResult(RiskCheckProxy.CheckResultEnum.REFUSE, "");
            } else if (view.getId() == R.id.btn_agree) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int length = requestedPermissions.size();
                    if (length > 0) {
                        String[] pers = requestedPermissions.toArray(new String[length]);
                        requestPermissions(pers, 1000);
                    } else {
                        startCheck();
                    }
                } else {
                    if (requestedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        RiskInfoProxy.startBaiduLocation(hostActivity, null);
                    }
                    startCheck();
                }
            }
        }
    }

    /**
     * Keys with no name in permissionNameMap are logged and left out, so the adapter gets only
     * known entries; with a null or empty list the ListView gets no adapter at all.
     */
    private void showPermissionList() {
        if (permissionList != null && permissionList.length > 0) {
            List<String> permissionNames = new ArrayList<>();
            for (String permission : permissionList) {
                String s = permissionNameMap.get(permission);
                if (StringUtil.isEmptyOrNull(s)) {
                    LogUtils.i(TAG, "unknown permission:" + permission);
                } else {
                    permissionNames.add(s);
                }

            }
            PermissionListAdapter permissionAdapter = new PermissionListAdapter(hostActivity);
            permissionAdapter.setItems(permissionNames);
            permissionListView.setAdapter(permissionAdapter);
        }
    }

    /**
     * A null bundle leaves eventCode and permissionList unset. Example: keys [location,
     * phoneState, appList] give requestedPermissions [ACCESS_COARSE_LOCATION] and three names for
     * the list. With no keys the activity is finished with NO_NEED_CHECK.
     */
    private void parseArguments(Bundle bundle) {
        if (bundle != null) {
            eventCode = bundle.getString("eventCode");
            permissionList = bundle.getStringArray("permissionList");
        }

        permissionNames = new String[]{ResUtil.getString(hostActivity, R.string.risk_info_permission_location),
                ResUtil.getString(hostActivity, R.string.risk_info_permission_phone_state),
                ResUtil.getString(hostActivity, R.string.risk_info_permission_storage),
                ResUtil.getString(hostActivity, R.string.risk_info_permission_app_list)};

        for (int i = 0; i < permissionKeys.length; i++) {
            permissionNameMap.put(permissionKeys[i], permissionNames[i]);
        }

        if (permissionList != null && permissionList.length > 0) {
            for (String per : permissionList) {
                if (requiredPermissionKeys[0].equals(per)) {
                    requestedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                } else if (requiredPermissionKeys[1].equals(per)) {
                    // phoneState 不申请权限
                } else if (requiredPermissionKeys[2].equals(per)) {
                    requestedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        } else {
            //没有需要授权操作，直接结束
            finishWithResult(RiskCheckProxy.CheckResultEnum.NO_NEED_CHECK, "");
        }
    }

    /**
     * Shows the shared progress dialog and starts the upload with eventCode. Each callback first
     * returns if the host activity is destroyed, otherwise dismisses the dialog. Success pushes
     * the result page, failure shows errorMsg as a toast and keeps this page, and a blocked check
     * ends with NEED_LOGIN.
     */
    private void startCheck() {
        ProgressViewDialog.getInstance().showProgressDialog(hostActivity);
        //开启检测请求
        AppInfoUploadTask getRandomTask = new AppInfoUploadTask(hostActivity, eventCode, new RiskCheckPresenter.SafeCheckCallback() {
            @Override
            public void onSuccess(SafeCheckBean bean) {
                if (ActivityLifeCycleUtil.isActivityDestory(hostActivity)) return;
                ProgressViewDialog.getInstance().dismissProgressDialog();
                RiskCheckResultFragment resultFragment = new RiskCheckResultFragment();
                Bundle bundle = new Bundle();
                // The key must match the one RiskCheckResultFragment.parseArguments reads.
                bundle.putParcelable("checkResult", bean);
                resultFragment.setArguments(bundle);
                ((RiskBaseActivity) hostActivity).addFragment(resultFragment, "RiskCheckResultFragment", true);
            }

            @Override
            public void fail(String code, String errorMsg) {
                if (ActivityLifeCycleUtil.isActivityDestory(hostActivity)) {
                    return;
                }
                ProgressViewDialog.getInstance().dismissProgressDialog();
                ToastUtil.showMessage(hostActivity, errorMsg);
            }

            @Override
            public void onBlocked() {
                if (ActivityLifeCycleUtil.isActivityDestory(hostActivity)) {
                    return;
                }
                ProgressViewDialog.getInstance().dismissProgressDialog();
                finishWithResult(RiskCheckProxy.CheckResultEnum.NEED_LOGIN, "");
            }
        });
        getRandomTask.execute();
    }

    /**
     * The activity is finished only if still alive, but the callback is delivered either way;
     * clearing it afterwards means any later finish path finds no callback and reports nothing
     * more.
     */
    private void finishWithResult(RiskCheckProxy.CheckResultEnum result, String msg) {
        if (!ActivityLifeCycleUtil.isActivityDestory(hostActivity)) {
            hostActivity.finish();
        }
        if (PermissionManager.getRiskCheckCallback() != null) {
            PermissionManager.getRiskCheckCallback().callBack(result, msg, null);
            PermissionManager.clearRiskCheckCallback();
        }
    }

    /**
     * Null turns off the statistics reporting in BaseFragment.
     */
    @Override
    public String getStatisticPage() {
        return null;
    }
}
