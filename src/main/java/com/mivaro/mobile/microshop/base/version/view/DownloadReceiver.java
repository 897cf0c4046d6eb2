/*
 * Reacts to download-status broadcasts from the download library, dispatching on the notice action
 * carried in the DownloadInfo extra. For the app's own update package it forwards progress to
 * NotificationProgressService and, at status 5, verifies the file and then installs it or opens
 * the update screen. Other actions hand finished static resources to the cache manager and
 * finished patches to the patch code, or show toasts for invoice downloads. The context of the
 * latest broadcast is kept in a field because the asynchronous file check reports back after
 * onReceive has returned.
 */
package com.mivaro.mobile.microshop.base.version.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.download.DownloadManager2;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.version.ui.CheckFileAsyncTask;
import com.mivaro.mobile.microshop.base.version.ui.NormalUpdateDialog;
import com.mivaro.mobile.microshop.base.version.ui.UpdateHandler;
import com.mivaro.mobile.microshop.base.version.ui.VersionPrefKeys;
import com.mivaro.mobile.microshop.base.version.ui.VersionUpdateActivity;
import com.mivaro.mobile.microshop.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;
import com.mivaro.mobile.microshop.patch.PatchUtils;
import com.mivaro.mobile.vfast.CacheDownloadManager;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {
    // 自定义广播Action
    public static String appUpdateAction = "ebuy_app_update_action";
    /**
     * Notice actions are compared with equals against DownloadInfo.getNoticeAction, so a download
     * must carry exactly one of these strings to be routed to its branch.
     */
    public static String hotPluginUpdateAction = "ebuy_hot_plugin_update_action";
    public static String electronicInvoiceAction = "ebuy_electirc_invoice_pdf";
    /**
     * Overwritten on every broadcast and read later by the file-check callback, the installer call
     * and the toasts.
     */
    private Context receiverContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.receiverContext = context;

        DownloadInfo downloadInfo = intent.getParcelableExtra(DownloadManager2.EXTRA_DOWNLOAD_INFO);
        if (downloadInfo == null || context == null) {
            return;
        }
        String myAction = downloadInfo.getNoticeAction();
        SuningLog.i("Robin","---DownloadReceiver-noticeAction-:"+myAction);
        if (appUpdateAction.equals(myAction)) {
            String packageName = downloadInfo.getPackageName();
            final int status = downloadInfo.getStatus();

            // 只处理本应用的安装包
            if (!context.getPackageName().equalsIgnoreCase(packageName)){
                return;
            }
            //通知栏样式
            if (UpdateHandler.isHandling || downloadInfo.isNoticeDownloading()){
                // Notification mode applies while UpdateHandler.isHandling is set or the download
                // asks for notice progress. Status 0 starts the notification (operation 0), status
                // 5 removes it (operation 2) and then runs the file check with a failure toast,
                // and any other status except 10 pushes progress (operation 1).
                if(status == 0){
                    final Intent serviceIntent = new Intent(context, NotificationProgressService.class);
                    serviceIntent.putExtras(UpdateUtils.buildProgressBundle(downloadInfo));
                    serviceIntent.putExtra(DownloadManager2.EXTRA_DOWNLOAD_INFO, downloadInfo);
                    serviceIntent.putExtra("notification_operation", 0);
                    try {
                        context.startService(serviceIntent);
                    } catch (Exception e) {
                    }
                }else if (5 == status) {
                    final Intent serviceIntent = new Intent(context, NotificationProgressService.class);
                    serviceIntent.putExtras(UpdateUtils.buildProgressBundle(downloadInfo));
                    serviceIntent.putExtra(DownloadManager2.EXTRA_DOWNLOAD_INFO, downloadInfo);
                    serviceIntent.putExtra("notification_operation", 2);
                    // A failed startService is swallowed so that the file check below still runs.
                    try {
                        context.startService(serviceIntent);
                    } catch (Exception e) {
                    }
                    if (context.getPackageName().equalsIgnoreCase(packageName)) {
                        checkDownloadedFile(downloadInfo, true);
                    }
                } else if (10 != status) {
                    final Intent serviceIntent = new Intent(context, NotificationProgressService.class);
                    serviceIntent.putExtras(UpdateUtils.buildProgressBundle(downloadInfo));
                    serviceIntent.putExtra(DownloadManager2.EXTRA_DOWNLOAD_INFO, downloadInfo);
                    serviceIntent.putExtra("notification_operation", 1);
                    try {
                        context.startService(serviceIntent);
                    } catch (Exception e) {
                    }
                }
            }else{
                // Outside notification mode only status 5 matters, and the check runs without a
                // failure toast.
                if (5 == status) {
                    if (context.getPackageName().equalsIgnoreCase(packageName)) {
                        checkDownloadedFile(downloadInfo, false);
                    }
                }
            }
        }else if ("com.mivaro.mobile.ebuy.nativeres.download".equals(myAction)) {
            // Static-resource downloads go to the cache manager with no callback, and only at
            // status 5.
            downloadResource(downloadInfo, context, null);
        }else if ("com.mivaro.mobile.ebuy.nativeres.preview".equals(myAction)) {
            if (downloadInfo.getStatus() == 5) {
                // The no-argument Handler binds to the looper of the thread running onReceive; a
                // toast appears only if message 100 comes back through it.
                downloadResource(downloadInfo, context, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 100) {
                            SuningToast.showMessage(context,R.string.static_resource_cache_preview_download_success);
                        }
                    }
                });
            } else if (downloadInfo.getStatus() == 6 || downloadInfo.getStatus() == 7
                    || downloadInfo.getStatus() == 9) {
                SuningToast.showMessage(context,R.string.act_update_download_error);
            }
        }else if(hotPluginUpdateAction.equals(myAction)){
            if(5 == downloadInfo.getStatus()){
                // Only status 5 is forwarded to the patch code; other statuses are ignored.
                PatchUtils.onDownloaded(downloadInfo);
            }
        }else if(electronicInvoiceAction.equals(myAction)){
            int status = downloadInfo.getStatus();
            if(status == 5){
                String filedir = downloadInfo.getFiledir();
                String fileName = downloadInfo.getFileName();
                String download_electronic_invoice_success = context.getString(R.string.download_electronic_invoice_success);
                // The directory and file name are appended straight after the success text, so any
                // separator between them must already be part of getFiledir.
                String successInvoice = download_electronic_invoice_success + filedir + fileName;
                SuningToast.showMessage(receiverContext,successInvoice);
            }else if(status == 7){
                String mDownloadErrorMsg = context.getString(R.string.net_request_error);
                SuningToast.showMessage(receiverContext, mDownloadErrorMsg);
            }else if(status == 6){
                String mDownloadErrorMsg = context.getString(R.string.net_request_fail);
                SuningToast.showMessage(receiverContext, mDownloadErrorMsg);
            }else if(status == 9){
                String mDownloadErrorMsg = context.getString(R.string.act_update_download_error);
                SuningToast.showMessage(receiverContext, mDownloadErrorMsg);
            }
        }
    }

    /**
     * 处理下载完成的静态资源
     */
    private void downloadResource(DownloadInfo downloadInfo, Context context, Handler handler) {
        // Any status other than 5 is ignored, so callers can pass every broadcast through.
        if (downloadInfo.getStatus() == 5) {
            CacheDownloadManager.getInstance(context).onFileDownloaded(downloadInfo, context, handler);
        }
    }

    /**
     * 打开版本更新页面
     */
    private void startUpdate(Context context) {
        SuningLog.i("Robin","--DownloadReceiver--startUpdate-isAppOnForeground-"+AppUtils2.isAppOnTop(context));
        // Opens the update screen only when no update dialog is showing, the app is on top and
        // isInitDone is set. Clearing isInitDone first means later broadcasts do nothing here
        // until a successful file check sets it again.
        if (!(VersionUpdateControl.isUpdateDialogShowing())
                && AppUtils2.isAppOnTop(context) && SuningApplication.getInstance().isInitDone) {
            SuningApplication.getInstance().isInitDone = false;
            Intent dialogIntent = new Intent();
            // NEW_TASK is required because the receiver's context is not an activity.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.setClass(context, VersionUpdateActivity.class);
            context.startActivity(dialogIntent);
        }
    }

    private void checkDownloadedFile(final DownloadInfo info, final boolean showCheckFailMessage) {
        // An info without a file name is skipped, with no toast even when showCheckFailMessage is
        // true.
        if (info != null && !TextUtils.isEmpty(info.getFileName())) {
            //校验下载文件
            String apkSign = SuningSP.getInstance().getPreferencesVal(VersionPrefKeys.SIGN, "");
            // The expected signature is read from preferences under VersionPrefKeys.SIGN, with an
            // empty default, and handed to the check task along with the download info.
            CheckFileAsyncTask checkTask = new CheckFileAsyncTask(receiverContext, info, apkSign);
            checkTask.setResultListener(new CheckFileAsyncTask.CheckFileResult() {

                @Override
                public void onCheckFinished(boolean success) {
                    if (success) {
                        // Setting isInitDone here is what allows startUpdate to launch the update
                        // screen in the else branch below.
                        SuningApplication.getInstance().isInitDone = true;

                        // With normal updates enabled the APK at filedir plus fileName is
                        // installed directly, and nothing happens if that file is gone; otherwise
                        // the update activity is opened.
                        if(NormalUpdateDialog.normalUpdateEnabled && !TextUtils.isEmpty(info.getFileName())){
                            File apkFile = new File(info.getFiledir(), info.getFileName());
                            if (apkFile.exists()) {
                                UpdateUtils.installApk(receiverContext,apkFile);
                            }
                        }else{
                            startUpdate(receiverContext);
                        }
                    } else {
                        // Only the notification-mode path asks for this toast; the silent path
                        // drops check failures.
                        if (showCheckFailMessage) {
                            SuningToast.showMessage(receiverContext, R.string.act_update_download_error_apk);
                        }
                    }
                }
            });
            checkTask.execute(10000);
        }
    }

}
