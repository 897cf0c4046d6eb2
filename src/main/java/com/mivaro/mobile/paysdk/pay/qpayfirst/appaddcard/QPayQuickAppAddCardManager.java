/*
 * Singleton that runs the add-card flow in an external page. startAppAddCard stores the activity
 * and listener, opens the URL with ACTION_VIEW and puts a waiting fragment on the activity. The
 * flow ends when the fragment's continue button reports onAbort or when appAddCardSuccess is
 * called. appAddCardSuccess removes the fragment, brings the task forward and reports onSuccess.
 * The listener is cleared after the first of these outcomes, so each start reports at most one.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.appaddcard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;

/**
 * <pre>
 *     desc   : 添卡：打开外部添卡页面并显示等待页，返回后回调结果
 * </pre>
 */
public class QPayQuickAppAddCardManager {

    /**
     * Created lazily on first use and never cleared here.
     */
    private static QPayQuickAppAddCardManager instance;
    /**
     * Set by openAppAddCard and nulled after the first onAbort or onSuccess it receives.
     */
    private AppAddCardAbortListener abortListener;
    /**
     * Set only by startAppAddCard. appAddCardSuccess dereferences it, so it needs an earlier
     * startAppAddCard.
     */
    private BaseActivity activity;

    public static QPayQuickAppAddCardManager getInstance() {
        if (instance == null)
            instance = new QPayQuickAppAddCardManager();
        return instance;
    }

    public interface AppAddCardAbortListener {
        void onAbort();

        void onSuccess(String msg);
    }

    private void showAppAddCardWaitingFragment(BaseActivity activity) {
        QPayQuickAppAddCardWaitingFragment fragment = new QPayQuickAppAddCardWaitingFragment();
        fragment.setAbortListener(new QPayQuickAppAddCardWaitingFragment.AppAddCardWaitingAbortListener() {
            @Override
            public void onAbort() {
                EpaLog.error("QPayQuickAppAddCardManager", "showAppAddCardWaitingFragment:onAppAddCardAbort---mAppAddCardAbortListener:" + abortListener);
                if (abortListener != null) {
                    abortListener.onAbort();
                    // Clearing the listener keeps a later appAddCardSuccess from also reporting
                    // success.
                    abortListener = null;
                }
            }
        });
        // This tag must match the lookup in closeWaitingFragment.
        activity.addFragment(fragment, "QPayQuickAppAddCardWaitingFragment", true);
    }

    private void bringActivityToFront() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Moves this activity's task back in front of the external page that handled the add-card
        // URL.
        am.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
    }

    private void closeWaitingFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Flushes pending transactions so a just-added waiting fragment can be found by its tag.
        fm.executePendingTransactions();
        QPayQuickAppAddCardWaitingFragment waitingFragment = (QPayQuickAppAddCardWaitingFragment) fm.findFragmentByTag("QPayQuickAppAddCardWaitingFragment");
        FragmentTransaction transaction = null;
        // If the fragment is already gone, for example after the continue button, nothing is
        // removed.
        if (waitingFragment != null) {
            transaction = fm.beginTransaction();
        }
        if (transaction != null)
            transaction.remove(waitingFragment).commit();
    }

    public void appAddCardSuccess(String msg) {
        EpaLog.error("QPayQuickAppAddCardManager", "appAddCardSuccess:" + msg + "---mAppAddCardAbortListener:" + abortListener);
        // Order: remove the waiting page, then bring the task forward, then notify the listener.
        closeWaitingFragment();
        bringActivityToFront();
        EpaLog.error("QPayQuickAppAddCardManager", "closeShowFragment:success");
        if (abortListener != null) {
            abortListener.onSuccess(msg);
            abortListener = null;
        }
    }

    public void openAppAddCard(String url, Context context, AppAddCardAbortListener listener) {
        Intent intent;
        try {
            // The listener is stored before startActivity. If starting fails, the exception is
            // swallowed, the listener stays set and the waiting page is still shown.
            this.abortListener = listener;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void startAppAddCard(String url, BaseActivity activity, AppAddCardAbortListener listener) {
        this.activity = activity;
        // Calling openAppAddCard directly skips setting activity, so appAddCardSuccess would then
        // have none to use.
        openAppAddCard(url, activity, listener);
        //等待页面
        showAppAddCardWaitingFragment(activity);
    }

}
