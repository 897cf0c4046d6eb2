/*
 * Drives one update offer: it holds the ClientPackInfo given by setUpdateInfo, builds and shows an
 * UpgradeDialog, and then either installs a package file that is already saved or starts a
 * download through DownloadManager2. When a path ends, it reports back to the owning
 * VersionUpdateControl through completeUpdate, the notifications or the dialog-state broadcast.
 * The static updateDialogShowing flag on the controller is shared with this class: markDialogShown
 * sets it, and dismissDialog and the dismiss listener read or clear it. setUpdateInfo must run
 * before createUpdateDialog, installOrDownload or startDownload, because they read updateInfo with
 * no null check.
 */
package com.mivaro.mobile.microshop.base.version.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.download.DownloadManager2;
import com.mivaro.mobile.download.request.DownloadRequest2;
import com.mivaro.mobile.download.util.DownloadInitializer;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.version.request.ClientPackInfo;
import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;
import com.mivaro.mobile.microshop.base.version.view.DownloadReceiver;
import com.mivaro.mobile.microshop.base.version.view.UpgradeDialog;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;

import java.io.File;

/**
 * 更新逻辑控制器
 */
public class UpdateHandler {
    public static boolean isHandling;
    protected Context context;
    /**
     * The dialog that release closes through dismissDialog; when it is null or not showing,
     * release does nothing.
     */
    protected UpgradeDialog updateDialog;
    protected VersionUpdateControl control;
    /**
     * Package description for the offered update; it is null until setUpdateInfo runs, and most
     * methods read it directly.
     */
    protected ClientPackInfo updateInfo;

    public UpdateHandler(Context context, VersionUpdateControl control) {

        this.control = control;
        this.context = context;

    }

    public void setUpdateInfo(ClientPackInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * Builds the dialog but does not show it; the message is the pack remark, and the version line
     * is set only when packVersion is non-empty, so an empty version leaves the dialog's own
     * default.
     */
    protected UpgradeDialog createUpdateDialog() {
        UpgradeDialog updateDialog = UpgradeDialog.create(context);
        updateDialog.setTitle(R.string.act_update_update_info);
        updateDialog.setMessage(updateInfo.getRemark());

        String format = context.getString(R.string.act_update_find_new_version_format);
        String packVersion = updateInfo.getPackVersion();
        if (!TextUtils.isEmpty(packVersion)) {
            updateDialog.setNewVersion(String.format(format, packVersion));
        }
        return updateDialog;
    }

    /**
     * Sets the flag shared by all controllers and handlers; the dismiss listener in showDialog
     * reads it to decide whether to close the update activity.
     */
    public void markDialogShown() {
        VersionUpdateControl.updateDialogShowing = true;
    }

    /**
     * 展示Dialog
     *
     * @param dialog 要展示的对话框，为空时直接结束更新
     */
    protected void showDialog(Dialog dialog) {
        // A null dialog ends the update at once, posting event code 2, so no screen is left
        // waiting.
        if (dialog != null) {
            hideLoadingView2();
            // Only the dedicated update activity gets a dismiss listener, because it is the screen
            // that must close once no update dialog is left.
            if (context instanceof VersionUpdateActivity) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getDefault().post(new CommonEvent<>(4, null));
                        // The activity closes only if the shared flag was cleared before the
                        // dismiss, as dismissDialog does; while it is still true, the activity
                        // stays open.
                        if (!VersionUpdateControl.isUpdateDialogShowing() && context != null) {
                            ((VersionUpdateActivity) context).finish();
                        }
                    }
                });
            }
            // Event code 3 goes out before show; any exception from show is handled like a null
            // dialog, with code 2 and finishUpdate.
            try {
                SuningLog.e("Danny", "dialog.show ");
                EventBus.getDefault().post(new CommonEvent<>(3, null));
                dialog.show();
                // The controller is told the dialog is visible only after show returns without
                // error.
                broadcastDialogState(true);
            } catch (Exception e) {
                SuningLog.e("Danny", "dialog.show  Exception ");
                EventBus.getDefault().post(new CommonEvent<>(2, null));
                finishUpdate();
                SuningLog.e("Exception", e.getMessage());
            }

        } else {
            EventBus.getDefault().post(new CommonEvent<>(2, null));
            finishUpdate();
        }

    }

    /**
     * 关闭更新dialog
     */
    private void dismissDialog() {
        // Clears the shared flag before dismissing, so an attached dismiss listener sees false and
        // finishes the update activity.
        if (updateDialog != null && updateDialog.isShowing()) {
            VersionUpdateControl.updateDialogShowing = false;
            updateDialog.dismiss();
        }

    }

    /**
     * Delegates to the controller, which finishes the update activity when that is its context,
     * clears the dialog flag, broadcasts the hidden state and hides loading.
     */
    protected void finishUpdate() {
        control.completeUpdate();
    }

    /**
     * 显示更新通知
     */
    protected void showNotifications() {

        // Both calls post under the controller's single notification id, so the reminder replaces
        // the first notification.
        control.showUpdateNotification();
        control.showUpdateReminder();
    }

    /**
     * 取消更新通知
     */
    protected void cancelNotifications() {
        control.cancelUpdateNotification();
    }

    public void broadcastDialogState(boolean isShow) {

        // 广播处理
        control.sendDialogShowBroadcast(isShow);
    }

    /**
     * 已下载则安装，否则在有网络时开始下载
     */
    protected void installOrDownload(boolean cancel) {
        // A null or non-numeric pack id is logged and leaves 0, so the file lookup uses a key
        // built from 0 and 1000.
        int packId = 0;
        try {
            packId = Integer.valueOf(updateInfo.getPackId());
        } catch (Exception e) {
            SuningLog.e(this, e);
        }

        File source = DownloadInitializer.getSaveFile(context, DownloadInitializer.buildFileKey(packId, 1000));

        // A saved file is installed straight away with no network check, and the cancel counter is
        // reset as it is in the download branch.
        if (source != null && source.exists()) {// 已下载完毕
            SuningApplication.getInstance().isInitDone = true;
            UpdateUtils.installApk(context, source);
            cancelNotifications();
            UpdatePopupCounter.resetTotalCancel();
        } else {// 未下载，开始下载
            boolean isNetworkAvailable = isNetworkAvailable();
            // With no active network the update ends and a toast is shown; the notifications and
            // the cancel counter are left as they were.
            if (!isNetworkAvailable) {
                finishUpdate();
                SuningToast.showMessage(context, R.string.network_withoutnet);
            } else {
                // The notifications are cancelled and the counter is reset even when
                // checkDownloadedFile declines to start because the directory is missing.
                checkDownloadedFile(cancel);
                cancelNotifications();
                UpdatePopupCounter.resetTotalCancel();
            }

        }
    }

    /**
     * The user declined: end the flow, post the notification and reminder again, and record one
     * more cancel, which UpdatePopupCounter uses to throttle dialog-type packs.
     */
    protected void cancelUpdate() {
        finishUpdate();
        showNotifications();
        UpdatePopupCounter.recordCancel();
    }

    /**
     * 检查下载路径是否存在，存在时开始下载
     */
    protected void checkDownloadedFile(boolean cancel) {
        boolean notExists = false;
        // Only the default download directory is checked, not the package file; if it is missing,
        // an error toast is shown and finishUpdate is not called.
        File de = new File(DownloadInitializer.getDefaultDir(context));
        notExists = !de.exists();

        if (notExists) {// 是否存在
            SuningLog.d(context.getString(R.string.act_update_update_confirm),
                    context.getString(R.string.act_update_error_unsd));
            SuningToast.showMessage(context, context.getString(R.string.act_update_error_unsd));
        } else {
            startDownload(context, cancel);
        }
    }

    /**
     * 获取网络连接状态
     */
    protected NetworkInfo getActiveNetwork(Context context) {
        // Returns null when the context or the connectivity service is missing, which
        // isNetworkAvailable treats as offline.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                return connectivityManager.getActiveNetworkInfo();
            }
        }
        return null;
    }

    /**
     * 检查网络是否可用。不分连接网络类型，只要有网络，即可交互。
     *
     * @return 是否有网络，true有网络连接，false网络路由无法连接
     * @see #getActiveNetwork(Context)
     */
    protected boolean isNetworkAvailable() {
        // Any non-null active network info counts as available, whatever its type.
        NetworkInfo activeInfo = getActiveNetwork(context);
        if (activeInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the stored updateInfo, always marks the request as a patch, and reports under the
     * direct-update action of VersionUpdateActivity; an empty resource address returns without
     * downloading.
     */
    public void startDownload(Context context, boolean flag) {
        String packUrl = updateInfo.getResourceAddr();
        if (TextUtils.isEmpty(packUrl)) {
            return;
        }
        String packName = updateInfo.getAppLabel();
        int packVersion = updateInfo.getPackNVersion();
        String size = updateInfo.getPackId();
        int temp = 0;
        try {
            // A pack id that fails to parse leaves 0, so the request id is built from 0 and 1000.
            temp = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            SuningLog.e(this, e);
        }
        String packageName = updateInfo.getAppPackage();
        String packVersionName = updateInfo.getPackVersion();
        DownloadRequest2 request = new DownloadRequest2();
        request.setUrl(packUrl);
        request.setAppName(packName);
        request.setId(DownloadInitializer.createId(temp, 1000));// 传数值
        request.setPackageName(packageName);
        request.setVersionName(packVersionName);
        request.setVersionCode(packVersion);
        request.setPatch(true);
        request.setFlag(flag);

        DownloadManager2.startDownload(this.context, request, VersionUpdateActivity.ACTION_DIRECT_UPDATE);
    }

    /**
     * 按给定的更新信息开始下载
     */
    protected void startDownloadForUpdate(ClientPackInfo packInfo, boolean flag, boolean isPatch) {
        // Builds the same request as startDownload but for a pack the caller passes in, with the
        // patch flag chosen by the caller and DownloadReceiver's action as the target.
        String packUrl = packInfo.getResourceAddr();
        if (TextUtils.isEmpty(packUrl)) {
            return;
        }
        String packName = packInfo.getAppLabel();
        int packVersion = packInfo.getPackNVersion();
        String size = packInfo.getPackId();
        int temp = 0;
        try {
            temp = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            SuningLog.e(this, e);
        }
        String packageName = packInfo.getAppPackage();
        String packVersionName = packInfo.getPackVersion();
        DownloadRequest2 request = new DownloadRequest2();
        request.setUrl(packUrl);
        request.setAppName(packName);
        request.setId(DownloadInitializer.createId(temp, 1000));// 传数值
        request.setPackageName(packageName);
        request.setVersionName(packVersionName);
        request.setVersionCode(packVersion);
        request.setFlag(flag);
        request.setPatch(isPatch);
        DownloadManager2.startDownload(this.context, request, DownloadReceiver.appUpdateAction);
    }

    /**
     * Called from the controller's destroy; it only closes the dialog when it is showing.
     */
    public void release() {
        dismissDialog();

    }

    /**
     * Hides the loading view when the context is the shared activity base class, so the dialog
     * does not appear over a spinner.
     */
    private void hideLoadingView2() {

        if (context instanceof SuningActivity) {
            ((SuningActivity) context).hideLoadingView();
        }
    }

}
