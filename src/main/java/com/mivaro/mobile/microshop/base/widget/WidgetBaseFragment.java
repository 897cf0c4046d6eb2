/*
 * Base fragment that logs its lifecycle, is registered as an event subscriber from onCreate to
 * onDestroy, and passes dialogs, toasts and the loading view on to the host activity. Network
 * tasks go through executeTask and its variants, which attach one shared weak result listener and
 * lifecycle callbacks, so results reach onJsonResult or onJsonArrayResult only while the fragment
 * is still added. It also runs a privacy flow: checkPrivacy asks for an agreement check, and a
 * "true" answer leads to a delayed per-customer comparison of a switch-supplied version with a
 * stored one. A mismatch shows a blocking dialog whose OK stores the version and reports
 * acceptance, while Cancel logs the user out.
 */
package com.mivaro.mobile.microshop.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.base.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.view.LoadingView;
import com.mivaro.mobile.microshop.home.MineFragment;
import com.mivaro.mobile.microshop.home.request.AgreementTask;
import com.mivaro.mobile.microshop.home.request.NewCustomPopupTask;
import com.mivaro.mobile.microshop.home.request.VipAgreementTask;
import com.mivaro.mobile.microshop.home.event.ToHomeEvent;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsFragment;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetBaseFragment extends StatisticsFragment implements EventBusSubscriber {
    /**
     * Runtime simple class name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * One dialog instance reused by showPrivacyChangeDialog; showPrivacyDialogIfNeeded checks it
     * so a second prompt is not stacked on a visible one.
     */
    private Dialog privacyDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        SuningLog.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered for the whole fragment
        // lifetime, not only while visible.
        SuningApplication.getInstance().registerSubscriber(this);
        SuningLog.i(TAG, "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SuningLog.i(TAG, "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        SuningLog.i(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the host on every resume to check for a failed auto-login; skipped when detached or
        // when the host is another Activity type.
        if (getSuningActivity() != null) {
            getSuningActivity().checkIsAutoLoginFail();
        }
        SuningLog.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        SuningLog.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        SuningLog.i(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SuningLog.i(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        // Undoes the onCreate registration so the application stops delivering events to this
        // fragment.
        SuningApplication.getInstance().unregisterSubscriber(this);
        super.onDestroy();
        SuningLog.i(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SuningLog.i(TAG, "onDetach");
    }

    /**
     * Default true; a subclass returning false makes executeTaskChecked and
     * VisibleTabFragment.isRefreshAllowed go ahead even while the network service reports no
     * connection.
     */
    protected boolean isNetworkCheckRequired() {
        return true;
    }

    protected void onLazyLoad() {
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }

    /**
     * Receives JSON-object task results routed by WeakResultListener, switched on the id each
     * request set; an override that does not call super loses the privacy check handling below.
     */
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        switch (task.getId()) {
            case 8982: //合规检查
                // Only a successful result whose data is the String "true" opens the privacy flow;
                // a Boolean true, another string or a failure does nothing.
                if (result.isSuccess() && result.getData() != null && (result.getData() instanceof String) && TextUtils.equals("true", (String) result.getData())) {
                    showPrivacyDialogIfNeeded();
                }
                break;

            case 8983: //隐私上报
                if (result.isSuccess() && (result.getData() == null || !(result.getData() instanceof String))) {
                    return;
                }
                break;
        }
    }

    public void onJsonArrayResult(SuningJsonArrayTask task, SuningNetResult result) {
    }

    /**
     * Attaches the shared listener and callbacks and keeps whatever loading type the task already
     * has; a null task is ignored.
     */
    public final <T> void executeTask(SuningNetTask<T> task) {
        if (task != null) {
            task.setOnResultListener(mResultListener);
            task.setLifecycleCallbacks(mLifecycleCallbacks);
            task.execute();
        }
    }

    /**
     * True sets loading type 1, so WeakLifecycleCallbacks.onStart shows the loading view using the
     * task's own cancelable flag; false sets 0, for which onStart shows nothing.
     */
    public final <T> void executeTaskWithLoading(SuningNetTask<T> task, boolean isCancelable) {
        if (task != null) {
            task.setOnResultListener(mResultListener);
            task.setLifecycleCallbacks(mLifecycleCallbacks);
            if (isCancelable) {
                task.setLoadingType(1);
            } else {
                task.setLoadingType(0);
            }
            task.execute();
        }
    }

    /**
     * Starts the task only when the network service reports a connection or the subclass turned
     * the check off; otherwise the host shows its network error toast and the task is never run.
     * Loading type is forced to 0, so no loading view appears at start.
     */
    public final <T> void executeTaskChecked(SuningNetTask<T> task) {
        if (isNetworkAvailable3() || !isNetworkCheckRequired()) {
            if (task != null) {
                task.setOnResultListener(mResultListener);
                task.setLifecycleCallbacks(mLifecycleCallbacks);
                task.setLoadingType(0);
                task.execute();
            }
        } else {
            showNetworkError();
        }
    }

    public void showNetworkError() {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.showNetworkErrorToast();
        }
    }

    public void setLoadingMessage(CharSequence message) {
        if (loadingView != null) {
            loadingView.setTitle(message);
        }
    }

    public void showLoading() {
        showLoadingView(true);
    }

    /**
     * Skipped unless the fragment is resumed, so a task started from a background page puts up no
     * loading view.
     */
    public void showLoadingView(boolean isCancelable) {
        if (!isResumed()) {
            return;
        }
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.showLoadingView(isCancelable);
        }
    }

    /**
     * Not gated on isResumed, so a loading view shown while resumed is still hidden after the
     * fragment pauses.
     */
    public void hideLoading() {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.hideLoadingView();
        }
    }

    /**
     * Null when the fragment is not attached or when the host is not of the base activity type;
     * the dialog, toast and loading wrappers check for it.
     */
    public final SuningActivity getSuningActivity() {
        SuningActivity suningActivity = null;
        Activity ac = getActivity();
        if (ac instanceof SuningActivity) {
            suningActivity = (SuningActivity) ac;
        }
        return suningActivity;
    }

    public boolean isLogin2() {
        UserService service = getUserService2();
        if (service != null) {
            return service.isLogin();
        }
        return false;
    }

    public SuningService getService2(String serviceName) {
        return SuningApplication.getInstance().getService(serviceName);
    }

    public UserService getUserService2() {
        return (UserService) getService2("user");
    }

    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService2("device_info");
    }

    /**
     * Needs the "device_info" service to be registered; the width is computed for the current
     * activity, which is null while detached.
     */
    public int getScreenWidth3() {
        return getDeviceInfoService().getScreenWidth(getActivity());
    }

    /**
     * Looks up the "net_connect" service on each call; executeTaskChecked and isRefreshAllowed
     * both rely on it.
     */
    public boolean isNetworkAvailable3() {
        NetConnectService connectService = (NetConnectService) getService2("net_connect");
        return connectService.isNetworkAvailable();
    }

    public void showDialog(CharSequence title, CharSequence message, CharSequence positiveMessage,
                           View.OnClickListener positiveListener, CharSequence negativeMessage,
                           View.OnClickListener negativeListener) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayDialog(title, message, positiveMessage, positiveListener,
                    negativeMessage, negativeListener);
        }
    }

    public void showToast(int toastId) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayToast(toastId);
        }
    }

    public void showToast(CharSequence message) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayToast(message);
        }
    }

    /**
     * Holds the fragment weakly so a running task does not keep it in memory; each callback does
     * nothing once the fragment has been collected.
     */
    private static class WeakLifecycleCallbacks implements SuningNetTask.LifecycleCallbacks {
        private WeakReference<WidgetBaseFragment> fragmentRef;

        WeakLifecycleCallbacks(WidgetBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            // With loading type 0, nothing is shown at start; any other type shows the view with
            // the task's own cancelable flag.
            if (task.getLoadingType() == 0) {
                return;
            }
            if (fragmentRef.get() != null) {
                fragmentRef.get().showLoadingView(task.isLoadingCancelable());
            }
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            // A canceled task hides the loading view whatever its loading type.
            if (fragmentRef.get() != null) {
                fragmentRef.get().hideLoading();
            }
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            // Type 2 leaves the loading view up after the task finishes, so something else has to
            // hide it; other types hide it here.
            if (task.getLoadingType() == 2) {
                return;
            }
            if (fragmentRef.get() != null) {
                fragmentRef.get().hideLoading();
            }
        }
    }

    private static class WeakResultListener implements SuningNetTask.OnResultListener {
        private WeakReference<WidgetBaseFragment> fragmentRef;

        WeakResultListener(WidgetBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (fragmentRef.get() == null) {
                return;
            }
            // Results are dropped once the fragment is removed or detached, so handlers never run
            // on a fragment that is not added; tasks that are neither JSON-object nor JSON-array
            // tasks are ignored.
            if (fragmentRef.get().isAdded() && !fragmentRef.get().isDetached()) {
                if (task instanceof SuningJsonTask) {
                    fragmentRef.get().onJsonResult((SuningJsonTask) task, result);
                } else if (task instanceof SuningJsonArrayTask) {
                    fragmentRef.get().onJsonArrayResult((SuningJsonArrayTask) task, result);
                }
            }
        }
    }

    /**
     * Created once per fragment and shared by every task it starts; they reach this instance only
     * through weak references.
     */
    private SuningNetTask.LifecycleCallbacks mLifecycleCallbacks = new WeakLifecycleCallbacks(this);
    private SuningNetTask.OnResultListener mResultListener = new WeakResultListener(this);

    private LoadingView loadingView;

    @Override
    public void onSuningEvent(UserEvent event) {

    }


    public void onSuningEvent(MessageEvent event) {

    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {

    }

    /**
     * 检测合规状态
     */
    public void checkPrivacy() {
        // Logged-out users skip both the check and the customer request.
        if (!getUserService2().isLogin()) {
            return;
        }
        // The check result comes back later in onJsonResult under id 8982, so the lines below run
        // before it arrives.
        requestPrivacyCheck();

        // With the switch value "1", the customer request is left to the privacy dialog path; with
        // the default "0" or any other value, it is also sent right away.
        if (TextUtils.equals("1", SwitchManager.getInstance(getSuningActivity()).getSwitchValue("isShowPrivacyDialog", "0"))) {
            return;
        }

        //然后再拉客户信息
        requestCustomerInfo();
    }

    /**
     * 隐私保护协议弹窗，展示主协议
     */
    private void showPrivacyDialogIfNeeded() {
        // A dialog already on screen blocks a second prompt; a dismissed or never-created one does
        // not.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        if (getSuningActivity() == null) {
            return;
        }
        // Runs after 1000 ms on a Handler bound to the calling thread's looper; the host activity
        // is looked up again at that time, since the fragment may have been detached meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MemberIDController.getInstance().getCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
                    @Override
                    public void onBack(final String custNo) {
                        //开关值格式：{version:版本号,change:[变更的协议编号]}
                        String desc = SwitchManager.getInstance(getSuningActivity()).getSwitchValue("privacyDialogDesc", "");
                        // The customer number selects the preferences file, so each customer keeps
                        // a separate accepted privacy version.
                        final SharedPreferences preferences = SearchPrefsUtils.getPrefs(custNo, Context.MODE_PRIVATE);
                        // 0 when nothing has been stored for this customer yet.
                        int localVersion = preferences.getInt("privacyVersion", 0);
                        try {
                            JSONObject jsonObject = new JSONObject(desc);
                            // A missing version reads as 0, matching the local default, so no
                            // dialog appears until the switch sets one. Example: stored 0 and
                            // switch {version:3,change:[2,4]} shows the dialog with items 2 and 4;
                            // after OK stores 3, the next run takes the requestCustomerInfo
                            // branch.
                            final int version = jsonObject.optInt("version");
                            final ArrayList<Integer> arrayList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.optJSONArray("change");
                            // A missing change array leaves the list empty, so the dialog itself
                            // makes no item visible.
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                arrayList.add(jsonArray.getInt(i));
                            }
                            // Any difference, higher or lower, shows the dialog; only an exact
                            // match goes straight to the customer request.
                            if (localVersion != version) {
                                showPrivacyChangeDialog(arrayList, version, preferences);
                            } else {
                                requestCustomerInfo();
                            }
                        } catch (JSONException e) {
                            // Invalid switch JSON is only printed, so neither the dialog nor the
                            // customer request follows.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * 请求客户信息
     */
    public void requestCustomerInfo() {
        // The customer number is read from the user service at call time; loading type 0 means no
        // loading view at start.
        NewCustomPopupTask newCustomPopupTask = new NewCustomPopupTask();
        newCustomPopupTask.setCustomerId(getUserService2().getCustNum());
        newCustomPopupTask.setId(8978);
        newCustomPopupTask.setLoadingType(0);
        executeTask(newCustomPopupTask);
    }

    /**
     * 协议展示弹窗
     */
    public void showPrivacyChangeDialog(ArrayList<Integer> versionList, final int version, final SharedPreferences preferences) {
        // Gives up when the host is gone or finishing or the fragment is no longer added, since a
        // Dialog needs a live activity window.
        if (getSuningActivity() == null || getSuningActivity().isFinishing() || !isAdded()) {
            return;
        }
        // A fresh layout is inflated on each call and set as content, while the Dialog object
        // itself is reused.
        View dialogLayout = View.inflate(getSuningActivity(), R.layout.dialog_privacy_change, null);
        if (privacyDialog == null && getSuningActivity() != null) {
            privacyDialog = new Dialog(getSuningActivity(), R.style.customdialog);
        }
        if (privacyDialog.isShowing()) {
            return;
        }
        privacyDialog.setContentView(dialogLayout);
        // Neither back nor an outside touch closes it, so the user has to choose OK or Cancel.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        TextView tv_privacy_change_union_scheme = (TextView) dialogLayout.findViewById(R.id.tv_privacy_change_union_scheme);
        TextView tv_privacy_change_ebuy_scheme = (TextView) dialogLayout.findViewById(R.id.tv_privacy_change_ebuy_scheme);
        TextView tv_privacy_change_epp_scheme = (TextView) dialogLayout.findViewById(R.id.tv_privacy_change_epp_scheme);
        TextView tv_privacy_change_scheme = (TextView) dialogLayout.findViewById(R.id.tv_privacy_change_scheme);
        TextView tv_privacy_change_yfb_private = (TextView) dialogLayout.findViewById(R.id.tv_privacy_change_yfb_private);

        // Numbers 1 to 5 tie each text view to the same number used in the change list and in
        // setSchemeClick.
        setSchemeClick(tv_privacy_change_union_scheme, 1);
        setSchemeClick(tv_privacy_change_ebuy_scheme, 2);
        setSchemeClick(tv_privacy_change_epp_scheme, 3);
        setSchemeClick(tv_privacy_change_scheme, 4);
        setSchemeClick(tv_privacy_change_yfb_private, 5);
        //只显示有变更的协议
        for (Integer i : versionList) {
            // Numbers outside 1 to 5 are ignored, and duplicates only set VISIBLE again; unlisted
            // views keep the visibility from the layout.
            if (1 == i) {
                //联名协议
                tv_privacy_change_union_scheme.setVisibility(View.VISIBLE);
            } else if (2 == i) {
                tv_privacy_change_ebuy_scheme.setVisibility(View.VISIBLE);
            } else if (3 == i) {
                tv_privacy_change_epp_scheme.setVisibility(View.VISIBLE);
            } else if (4 == i) {
                tv_privacy_change_scheme.setVisibility(View.VISIBLE);
            } else if (5 == i) {
                tv_privacy_change_yfb_private.setVisibility(View.VISIBLE);
            }
        }
        Button btn_privacy_change_ok = (Button) dialogLayout.findViewById(R.id.btn_privacy_change_ok);
        btn_privacy_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version is stored before the network calls, so a later run with the same
                // switch version goes straight to requestCustomerInfo whatever the confirm request
                // returns.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("privacyVersion", version);
                editor.commit();
                privacyDialog.dismiss();
                // Customer info is requested first, then acceptance is reported through
                // requestPrivacyConfirm.
                requestCustomerInfo();
                requestPrivacyConfirm();

                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity.currentFragment() != null && activity.currentFragment() instanceof MineFragment) {
                        MineFragment mineFragment = (MineFragment) activity.currentFragment();
                    }
                }

            }
        });
        Button btn_privacy_change_cancel = (Button) dialogLayout.findViewById(R.id.btn_privacy_change_cancel);
        btn_privacy_change_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining logs the user out both locally and through the web logout, goes home,
                // then posts a ToHomeEvent; the stored version stays unchanged, so the dialog
                // shows again on the next check after login.
                getUserService2().setLoginState(false);
                getUserService2().logoutByWeb();
                new IntentNavigator(getSuningActivity()).goToHome();
                privacyDialog.dismiss();
                EventBus.getDefault().post(new ToHomeEvent(900313));
            }
        });
        privacyDialog.show();
    }
    /**
     * 设置协议跳转
     */
    private void setSchemeClick(View view, final int scheme) {
        // The link is chosen when tapped: 4 uses UrlConfig.privacyUrl and the other numbers fixed
        // addresses, all opened through PageRouterUtils.homeBtnForward.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = "";
                if (1 == scheme) {//联名服务
                    link = "http://terms.example/protocol/cobrand.html";
                } else if (2 == scheme) {
                    link = "https://privacy.example/privacy.html#/detail?channelId=1000000000&navName=member";
                } else if (3 == scheme) {
                    link = "https://terms.example/protocol/payment.html";
                } else if (4 == scheme) {
                    link = UrlConfig.privacyUrl;
                } else if (5 == scheme) {//支付隐私保护政策
                    link = "http://terms.example/protocol/payment-privacy.html";
                }
                PageRouterUtils.homeBtnForward(link);
            }
        });
    }

    /**
     * 请求动作顶部协议弹窗
     */
    public void requestPrivacyCheck() {
        // Uses id 8982, the case onJsonResult matches to decide whether to run
        // showPrivacyDialogIfNeeded.
        AgreementTask agreementTask = new AgreementTask();
        agreementTask.setId(8982);
        agreementTask.setLoadingType(0);
        executeTask(agreementTask);
    }

    /**
     * 上报隐私
     */
    public void requestPrivacyConfirm() {
        // Sent only from the privacy dialog's OK button, under id 8983.
        VipAgreementTask vipAgreementTask = new VipAgreementTask();
        vipAgreementTask.setId(8983);
        vipAgreementTask.setLoadingType(0);
        executeTask(vipAgreementTask);
    }
}
