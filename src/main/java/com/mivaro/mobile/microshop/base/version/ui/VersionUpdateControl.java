/*
 * Runs a version check and chooses how to offer the update. checkUpdateWithCallback,
 * checkUpdateSilently and loadLocalUpdateInfo fetch or load a ClientPackInfo; applyUpdateInfo then
 * either reports to a VersionInfoListener or hands over to UpdateTipHelper. dispatchUpdate chooses
 * among doing nothing, a silent dialog update, opening VersionUpdateActivity, an app-store update,
 * a direct download or a dialog, by creating the matching UpdateHandler subclass. The static flags
 * updateDialogShowing and appStoreUpdating are shared with the handlers; completeUpdate clears the
 * dialog flag, broadcasts the hidden state and finishes the update activity when that is the
 * context.
 */
package com.mivaro.mobile.microshop.base.version.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.version.request.CheckUpdate;
import com.mivaro.mobile.microshop.base.version.request.ClientPackInfo;
import com.mivaro.mobile.microshop.base.version.request.UpdateInfo;
import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.mine.event.PushDialogEvent;
import com.mivaro.mobile.microshop.patch.PatchUtils;

/**
 * 版本更新的逻辑流程
 *
 */
public class VersionUpdateControl {
    /**
     * String codes matched against ClientPackInfo: TYPE_DIALOG and TYPE_DOWNLOAD against the pack
     * type, and TYPE_NONE, TYPE_APP_STORE and STATUS_DOWNLOADED against the switch type, so equal
     * values such as "2" mean different things by field.
     */
    public static String TYPE_DIALOG = "1";
    public static String TYPE_DOWNLOAD = "2";
    public static String TYPE_NONE = "0";
    public static String STATUS_DOWNLOADED = "1";
    public static String TYPE_APP_STORE = "2";
    /**
     * Static, so one flag serves every controller and handler; markDialogShown sets it, and
     * finishUpdate and UpdateHandler.dismissDialog clear it.
     */
    public static boolean updateDialogShowing;
    /**
     * Set true when the app-store path is chosen and reset to false on each dispatch inside the
     * update activity.
     */
    public static boolean appStoreUpdating;
    boolean silentMode = false;
    private NotificationManager notificationManager;
    /**
     * One id for both notifications and the cancel, so each post replaces the last one.
     */
    private int notificationId = 100;
    protected Context context;
    private UpdateTipHelper presenter;
    private ClientPackInfo updateInfo;
    private VersionInfoListener listener;
    /**
     * When true, isUpdateRequired always returns true and canDownloadSilently always returns
     * false; it also reaches the update activity as is_Manual_Update.
     */
    private boolean manualUpdate = false;
    /**
     * Decides in onNoUpdate whether to fall back to the saved pack info or to report that no
     * update was found.
     */
    private boolean useLocalCache = false;
    /**
     * Replaced each time dispatch picks a handler; destroy releases the current one.
     */
    public UpdateHandler updateHandler;

    /**
     * On Android O and later, registers the channel that both notification builders use, with
     * vibration off through a single-zero pattern.
     */
    public VersionUpdateControl(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("UnionNotificationChannelID", "UnionNotificationChannelName",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            getNotificationManager().createNotificationChannel(notificationChannel);
        }

    }

    public static boolean isAppStoreUpdating() {
        return appStoreUpdating;
    }

    public static boolean isUpdateDialogShowing() {
        return updateDialogShowing;
    }

    public void setSilentMode(boolean mode) {
        this.silentMode = mode;
    }

    public void setListener(VersionInfoListener listener) {
        this.listener = listener;
    }

    public void setManualUpdate(boolean manualUpdate) {
        this.manualUpdate = manualUpdate;
    }

    public boolean isManualUpdate() {
        return manualUpdate;
    }

    /**
     * 创建升级提示处理器
     */
    private void initPresenter() {
        presenter = new UpdateTipHelper();
    }

    /**
     * Network check that falls back to the cached info on failure and may post the push-dialog
     * events.
     */
    public void checkUpdateWithCallback() {
        useLocalCache = true;
        initPresenter();
        loadAppStoreInfo(true);
    }

    /**
     * Network check with no cache fallback; a failure goes to handleNoUpdate, and no push-dialog
     * events are posted.
     */
    public void checkUpdateSilently() {
        useLocalCache = false;
        initPresenter();
        loadAppStoreInfo(false);
    }

    /**
     * No network request; the presenter is created first because applyUpdateInfo may call it.
     */
    public void loadLocalUpdateInfo() {
        useLocalCache = true;
        initPresenter();
        updateInfo = UpdateUtils.loadUpdateInfo();
        applyUpdateInfo();
    }

    /**
     * needCallback is captured by both callbacks and decides whether the push-dialog events are
     * posted.
     */
    private synchronized void loadAppStoreInfo(final boolean needCallback) {
        SuningLog.i("VersionUpdateControl", "loadAppStoreInfo,isNeedCallback:" + needCallback);
        CheckUpdate checkUpdate = new CheckUpdate();
        checkUpdate.setLoadingType(0);
        checkUpdate.checkUpdate(new CheckUpdate.UpdateListener() {
            @Override
            public void onUpdateFound(UpdateInfo info) {
                updateInfo = info.getPackInfo();
                // Saving before applying means a later loadLocalUpdateInfo, or a failed check that
                // uses the cache, sees this info.
                UpdateUtils.saveUpdateInfo(updateInfo);
                // Hotfix data is passed on only when an update is found; the failure path calls
                // runPatchIfReady instead.
                PatchUtils.onUpdateResult(context, info.getHotfixInfo());

                applyUpdateInfo();

                showPushDialogIfRequired(needCallback);
            }

            @Override
            public void onNoUpdate() {
                SuningLog.i("VersionUpdateControl", "loadAppStoreInfo fail");
                if (useLocalCache) {
                    updateInfo = UpdateUtils.loadUpdateInfo();
                    applyUpdateInfo();
                    showPushDialogIfRequired(needCallback);
                } else {
                    // Without the cache, the listener or the presenter reports the failure and the
                    // flow ends.
                    handleNoUpdate();
                    showPushDialog(needCallback);
                }
                PatchUtils.runPatchIfReady();
            }
        });
    }

    /**
     * Push-dialog events go out only when no update will be offered: an empty resource address, or
     * isUpdateRequired returning false, as for a dialog pack the popup counter suppresses.
     */
    private void showPushDialogIfRequired(boolean isNeedCallback) {
        if (!isNeedCallback) {
            return;
        }

        if (TextUtils.isEmpty(updateInfo.getResourceAddr())) {
            showPushDialog(true);
        } else if (!isUpdateRequired()) {
            showPushDialog(true);
        }
    }

    private void showPushDialog(boolean isNeedCallback) {
        SuningLog.i("VersionUpdateControl", "notify to show push dialog");
        if (!isNeedCallback) {
            return;
        }

        // Posts CommonEvent code 2 first, then the push-dialog event.
        EventBus.getDefault().post(new CommonEvent<>(2, null));
        EventBus.getDefault().post(new PushDialogEvent(PushDialogEvent.TYPE_PUSH_DIALOG));
    }

    private void applyUpdateInfo() {
        // An empty resource address means there is no package to fetch, so the running app counts
        // as current.
        boolean currentApp = TextUtils.isEmpty(updateInfo.getResourceAddr());
        if (listener != null) {
            // With a listener, the controller only reports whether an update exists and ends at
            // once; no dialog or activity is opened.
            listener.onVersionChecked(this, !currentApp);
            completeUpdate();
        } else {
            SuningLog.i("VersionUpdateControl", "current app need update:" + !currentApp);
            if (currentApp) {
                presenter.showAlreadyNewest(this);
                completeUpdate();
            } else {
                // The flow stays open here; ending it is left to what startUpdate sets off.
                presenter.startUpdate(this);
            }
        }
    }

    /**
     * The listener gets onVersionInfo rather than onVersionChecked; both branches end the flow.
     */
    private void handleNoUpdate() {
        if (listener != null) {
            listener.onVersionInfo(this);
        } else {
            presenter.showDownloadError(this);
        }
        completeUpdate();
    }

    /**
     * Manual checks are always offered, dialog packs are throttled by UpdatePopupCounter, and any
     * other pack type is offered.
     */
    private boolean isUpdateRequired() {
        if (manualUpdate) {
            return true;
        } else if (TYPE_DIALOG.equals(updateInfo.getPackType())) {
            return UpdatePopupCounter.shouldShowPopup();
        } else {
            return true;
        }
    }

    /**
     * True only for an automatic check on Wi-Fi with pack type "1" and switch type "1"; for
     * example, the same pack on mobile data, or during a manual check, gives false.
     */
    public boolean canDownloadSilently() {
        if (manualUpdate) {
            return false;
        } else {
            boolean wifi = NetUtils.isWifi(context);
            boolean dialog = TYPE_DIALOG.equals(updateInfo.getPackType());
            String switchType = updateInfo.getSwitchType();
            boolean dialogUpdate = dialog;
            boolean downloadedAPK = STATUS_DOWNLOADED.equals(switchType);
            return downloadedAPK && wifi && dialogUpdate;
        }
    }

    /**
     * dispatchUpdate uses this to choose between opening the update activity and handling the
     * update where it is.
     */
    public boolean isInUpdateActivity() {
        return context instanceof VersionUpdateActivity;
    }

    public void openUpdateActivity() {
        Intent updateIntent = new Intent();
        // NEW_TASK lets a non-activity context start the screen, and the manual flag travels as an
        // extra.
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updateIntent.putExtra("is_Manual_Update", manualUpdate);
        updateIntent.setClass(context, VersionUpdateActivity.class);
        context.startActivity(updateIntent);
    }

    /**
     * 对话框更新
     */
    private void startDialogUpdate(boolean showDialog) {
        SuningLog.i("Danny", "--VersionUpdateControl---非灰度发布:mContext::" + context);
        // Only creates the handler and sets the shared flag; nothing here shows a dialog.
        updateHandler = new NormalUpdateDialog(context, this);
        ((NormalUpdateDialog) updateHandler).setManualUpdate(manualUpdate);
        updateHandler.setUpdateInfo(updateInfo);
        updateHandler.markDialogShown();
    }

    /**
     * 应用商店更新
     */
    private void startAppStoreUpdate() {
        // Resets the cancel counter before switching to the app-store handler, and raises
        // appStoreUpdating for code that reads it.
        UpdatePopupCounter.resetTotalCancel();
        appStoreUpdating = true;
        updateHandler = new ImmediateUpdateDialog(context, this);
        updateHandler.setUpdateInfo(updateInfo);
        updateHandler.markDialogShown();
    }

    /**
     * 直接下载更新
     */
    private void startDownloadUpdate() {
        updateHandler = new DirectUpdateDialog(context, this);
        updateHandler.setUpdateInfo(updateInfo);
        updateHandler.markDialogShown();
    }

    /**
     * Checked in order: switch type "0" ends the flow; a silent-download case uses the dialog
     * handler; outside the update activity the activity is opened; inside it, switch type "2" wins
     * over the pack type. For example, switch "2" with pack "1" leads to the app store, not the
     * dialog.
     */
    protected void dispatchUpdate() {
        // 这里处理三种更新方式
        final String needUpdate = updateInfo.getSwitchType();// 否要下载更新
        if (TYPE_NONE.equals(needUpdate)) {// 0已是最新
            EventBus.getDefault().post(new CommonEvent<>(2, null));
            completeUpdate();
        } else if (canDownloadSilently()) {
            startDialogUpdate(false);
        } else if (!isInUpdateActivity()) {
            openUpdateActivity();
            // The context is not the update activity, so completeUpdate finishes nothing; it only
            // clears the flag, broadcasts and hides loading.
            completeUpdate();
        } else {
            // 以下都是处理 当前在更新页面
            final ClientPackInfo info = updateInfo;
            String packType = info.getPackType();// 下载更新是否弹窗
            // Reset before choosing, so it stays true only when the app-store path is taken.
            appStoreUpdating = false;
            if (TYPE_APP_STORE.equals(needUpdate)) { // 2跳转应用商店更新
                startAppStoreUpdate();
            } else if (TYPE_DOWNLOAD.equals(packType)) {// 2直接下载最新版本
                startDownloadUpdate();
            } else if (TYPE_DIALOG.equals(packType))// 1下载更新是否弹窗
            {
                // A throttled dialog pack ends the flow instead of creating a handler.
                if (isUpdateRequired()) {
                    startDialogUpdate(true);
                } else {
                    completeUpdate();
                }
            } else {
                completeUpdate();
            }
        }
    }

    private NotificationManager getNotificationManager() {
        // The service is fetched on first use and kept for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /** 显示版本更新提示 通知 */
    @SuppressWarnings("deprecation")
    public void showUpdateNotification() {
        // Tapping opens the update activity as a manual update; CLEAR_TOP brings an existing
        // instance forward by clearing the screens above it.
        Intent intent = new Intent(context, VersionUpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_Manual_Update", true);
        // The request code is the app_name resource id, and FLAG_UPDATE_CURRENT keeps one pending
        // intent for it, with its extras updated.
        PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        // Before O there are no channels, so vibration is switched off on the builder itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "UnionNotificationChannelID");
        } else {
            builder = new Notification.Builder(context);
            builder.setVibrate(new long[]{0});
        }
        builder.setAutoCancel(true).setTicker(context.getString(R.string.act_update_find_newer))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.act_update_to_update)).setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.icon_info).setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        getNotificationManager().notify(notificationId, notification);
    }

    /**
     * 显示更新提醒
     *
     */
    @SuppressWarnings("deprecation")
    public void showUpdateReminder() {
        // Builds the same notification under the same id, so calling it after
        // showUpdateNotification posts it again in place.
        Intent intent = new Intent(context, VersionUpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_Manual_Update", true);
        PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "UnionNotificationChannelID");
        } else {
            builder = new Notification.Builder(context);
            builder.setVibrate(new long[]{0});
        }
        builder.setAutoCancel(true).setTicker(context.getString(R.string.act_update_find_newer))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.act_update_to_update)).setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.icon_info).setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        getNotificationManager().notify(notificationId, notification);
    }

    public void cancelUpdateNotification() {
        // Removes whichever of the two notifications was posted last, since they share the id.
        getNotificationManager().cancel(notificationId);
    }

    protected void finishUpdate(boolean isFinish) {

        // Closes the activity first when asked, then resets shared state; an exception from the
        // broadcast or hide step is logged so the call still returns.
        if (isFinish && context instanceof VersionUpdateActivity) {
            ((VersionUpdateActivity) context).finish();
        }
        try {
            updateDialogShowing = false;
            sendDialogShowBroadcast(false);
            hideLoading();

        } catch (Exception e) {
            SuningLog.e("Exception", e.getMessage());
        }
    }

    /**
     * Every ending path here and in UpdateHandler comes through this method, with finishing turned
     * on.
     */
    protected void completeUpdate() {
        finishUpdate(true);
    }

    /**
     * 弹框显示广播
     *
     */
    public void sendDialogShowBroadcast(boolean isShow) {
        // The broadcast is sent only from a MainActivity context; from any other screen, nothing
        // is sent.
        if (context instanceof MainActivity) { // 兼容普通页面的版本更新
            Intent intent = new Intent("android.intent.action.VERSION_DIALOG_SHOW");
            intent.putExtra("isShowUpdlg", isShow);
            context.sendBroadcast(intent);
        }
    }

    public void destroy() {
        SuningLog.e("Danny", "-VersionUpdateControl-destory--");
        // Does nothing when dispatch has not yet chosen a handler.
        if (updateHandler != null) {
            updateHandler.release();
        }

    }

    protected void hideLoading() {
        // Hides the loading view only when the context is the shared activity base class.
        if (context instanceof SuningActivity) {
            ((SuningActivity) context).hideLoadingView();
        }
    }

}
