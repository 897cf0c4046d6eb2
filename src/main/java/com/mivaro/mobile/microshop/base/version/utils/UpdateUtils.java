/*
 * Stores and restores the server's update package description, helps download and install the APK,
 * and gates when the update dialog may open. saveUpdateInfo writes the ClientPackInfo fields to
 * SuningSP under VersionPrefKeys, and resets the UpdatePopupCounter cancel counts when the package
 * version or server date changes. loadUpdateInfo rebuilds a ClientPackInfo from most of those
 * keys. getDownloadFile, buildProgressBundle and hasNewerVersion support the download and install
 * step, and installApk hands the file to the installer. The two show methods create a
 * VersionUpdateControl only when the app is in front and no update dialog is already showing.
 */
package com.mivaro.mobile.microshop.base.version.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.mivaro.mobile.download.util.DownloadInitializer;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.version.request.ClientPackInfo;
import com.mivaro.mobile.microshop.base.version.ui.UpdatePopupCounter;
import com.mivaro.mobile.microshop.base.version.ui.VersionPrefKeys;
import com.mivaro.mobile.microshop.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;

import java.io.File;

/**
 * 升级相关工具类
 */
public class UpdateUtils {
    /**
     * 读取本地保存的更新信息
     */
    public static ClientPackInfo loadUpdateInfo(){
        SuningSP sharedPref = SuningSP.getInstance();
        ClientPackInfo info = new ClientPackInfo();
        String packId = sharedPref.getPreferencesVal(VersionPrefKeys.PACK_ID, "");
        // PACK_ID acts as the presence marker: if it is empty, an empty ClientPackInfo is returned
        // and no other key is read.
        if (!TextUtils.isEmpty(packId)) {
            info.setPackType(sharedPref.getPreferencesVal(VersionPrefKeys.PACK_TYPE, ""));
            info.setSwitchType(sharedPref.getPreferencesVal(VersionPrefKeys.SWITCH_TYPE, ""));
            info.setPackId(packId);
            info.setResourceAddr(sharedPref.getPreferencesVal(VersionPrefKeys.RESOURCE_ADDR, ""));
            info.setPackVersion(sharedPref.getPreferencesVal(VersionPrefKeys.PACK_VERSION, ""));
            int packNVersion=0;
            // Any exception from the int read leaves packNVersion at 0 instead of aborting the
            // whole load.
            try
            {
                packNVersion = sharedPref.getPreferencesVal(VersionPrefKeys.PACK_N_VERSION, 0);
            }
            catch(Exception e)
            {
                SuningLog.e("UpdateUtils", e);
            }
            info.setPackNVersion(packNVersion);
            info.setAppLabel(sharedPref.getPreferencesVal(VersionPrefKeys.APP_LABEL, ""));
            info.setAppPackage(sharedPref.getPreferencesVal(VersionPrefKeys.APP_PACKAGE, ""));
            info.setRemark(sharedPref.getPreferencesVal(VersionPrefKeys.REMARK, ""));
            info.setSign(sharedPref.getPreferencesVal(VersionPrefKeys.SIGN, ""));
        }
        return info;
    }

    /**
     * 设置忽略更新
     */
    public static void setUpdateIgnored(boolean flag){
        SuningSP sharedPref = SuningSP.getInstance();
        sharedPref.putPreferencesVal(VersionPrefKeys.UPDATE_IGNORED,flag);
    }

    /**
     * 保存更新相关信息
     *
     * @param info 更新信息
     */
    public static void saveUpdateInfo(ClientPackInfo info){
        SuningSP sharedPref = SuningSP.getInstance();
        int packNVersion_new = 0;
        int packNVersion_old = 0;

        // The old value must be read before PACK_N_VERSION is overwritten below, because the
        // comparison needs it. A failed read treats the old value as 0.
        try {
            packNVersion_old = sharedPref.getPreferencesVal(VersionPrefKeys.PACK_N_VERSION, 0);
        } catch (Exception e) {
            SuningLog.e("UpdateUtils", e);
        }
        packNVersion_new = info.getPackNVersion();
        // A different number means a different package, so both cancel counts restart. For
        // example, stored 120 against incoming 121 resets both, while 121 against 121 keeps them.
        if (packNVersion_old != packNVersion_new) {
            UpdatePopupCounter.resetTotalCancel();
            UpdatePopupCounter.resetDayCancel();
        }

        // 保存到本地
        String packId = info.getPackId();
        sharedPref.putPreferencesVal(VersionPrefKeys.PACK_TYPE, info
                .getPackType());
        sharedPref.putPreferencesVal(VersionPrefKeys.SWITCH_TYPE, info
                .getSwitchType());
        sharedPref.putPreferencesVal(VersionPrefKeys.PACK_ID, packId);
        sharedPref.putPreferencesVal(VersionPrefKeys.RESOURCE_ADDR, info
                .getResourceAddr());
        sharedPref.putPreferencesVal(VersionPrefKeys.PACK_VERSION, info
                .getPackVersion());
        sharedPref.putPreferencesVal(VersionPrefKeys.PACK_N_VERSION, info
                .getPackNVersion());
        sharedPref.putPreferencesVal(VersionPrefKeys.APP_LABEL, info
                .getAppLabel());
        sharedPref.putPreferencesVal(VersionPrefKeys.APP_PACKAGE, info
                .getAppPackage());
        sharedPref.putPreferencesVal(VersionPrefKeys.REMARK, info
                .getRemark());
        // 解析失败时保留上一个值
        int times = 3;
        String timesStr = info.getTimes();
        // Integer.valueOf throws for null or non-numeric text, and that is swallowed here. For
        // example, "5" stores 5 and "" stores the default 3.
        try {
            times = Integer.valueOf(timesStr);
        } catch (Exception e) {
        }
        sharedPref
                .putPreferencesVal(VersionPrefKeys.TIMES, times);
        String dayTimesStr = info.getDayTimes();
        // The fallback is whatever times already holds. So TIMES "5" with DAY_TIMES "x" stores 5
        // for both, and two unparsable values store 3 for both.
        try {
            times = Integer.valueOf(dayTimesStr);
        } catch (Exception e) {
        }
        sharedPref
                .putPreferencesVal(VersionPrefKeys.DAY_TIMES, times);

        String currentTime = SuningSP.getInstance()
                .getPreferencesVal(VersionPrefKeys.CURRENT_TIME, "");
        // The daily count resets only when an earlier date was saved and differs from the new one.
        // The very first save stores the date without a reset.
        if (!TextUtils.isEmpty(currentTime)
                && !currentTime.equals(info.getCurrentTime())) {
            UpdatePopupCounter.resetDayCancel();
        }
        // The date is written only after the comparison, so the next call compares against this
        // save.
        sharedPref
                .putPreferencesVal(VersionPrefKeys.CURRENT_TIME, info.getCurrentTime());
        sharedPref.putPreferencesVal(VersionPrefKeys.SIGN,info.getSign());
    }
    /**
     * 安装
     *
     * @param context
     * @param saveFile
     */
    public static void installApk(Context context, File saveFile) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.mivaro.mobile.microshop.fileprovider", saveFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(saveFile);
        }
        // Unlike AppUtils2.installApk, the MIME type comes from the file extension; an .apk file
        // still yields the package-archive type.
        intent.setDataAndType(uri, UpdateUtils.getMimeType(saveFile));
        context.startActivity(intent);
    }

    public static String getMimeType(File f) {
        String type = "";
        String fName = f.getName();
        // The extension is the lowercased text after the last dot; with no dot, lastIndexOf gives
        // -1, so the whole name is used. For example, "update.APK" gives "apk".
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (end.equals("apk")) {

        } else {
            type += "/*";
        }
        return type;
    }

    public static File getDownloadFile(Context context,String versionCode) {
        int packNVersion = 0;
        try{
            // A non-numeric versionCode is logged and 0 is used instead. The number and 1000 go to
            // DownloadInitializer.buildFileKey, whose key getSaveFile turns into the file
            // location.
            packNVersion = Integer.parseInt(versionCode);
        }catch (NumberFormatException e){
            SuningLog.e("UpdateUtils",e);
        }
        String file_key = DownloadInitializer.buildFileKey(packNVersion, 1000);
        File saveFile = DownloadInitializer.getSaveFile(context,file_key);
        return saveFile;
    }

    public static Bundle buildProgressBundle(DownloadInfo downloadInfo) {
        // A null DownloadInfo returns a null bundle, not an empty one.
        Bundle bundle = null;
        if (downloadInfo != null) {
            bundle = new Bundle();
            long filesize = downloadInfo.getFilesize();
            int downlength = downloadInfo.getDownlength();
            float a = downlength * 1.0f;
            double b = filesize * 1.0;
            // The result is truncated, not rounded: 512 of 2048 gives 25, and 2047 of 2048 (99.95)
            // gives 99.
            int percent = (int) (a / b * 100);
            bundle.putLong("download_filesize", filesize);
            bundle.putInt("download_downloadsize", downlength);
            bundle.putInt("download_progress", percent);
            bundle.putInt("download_status", downloadInfo.getStatus());
        }
        return bundle;
    }

    public static boolean hasNewerVersion(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        // The version is read from the archive file without installing it. An unreadable archive
        // leaves -1.
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        int newVersionCode = -1;
        if (info != null) {
            newVersionCode = info.versionCode;
        }
        int oldVersionCode = AppUtils2.getVersionCode(context);
        // The comparison is strictly greater, so the same version code, or an unreadable archive
        // against an installed code of -1 or more, returns false.
        return newVersionCode > oldVersionCode;
    }

    /**
     * 外部调用：显示更新对话框
     *
     * @param activity
     * @return
     */
    public static boolean showUpdateDialog(SuningActivity activity){
        // This path needs this exact activity, or its parent, to be on top, whereas the force path
        // only needs the app in front. It returns true only when a check was started.
        if (activity != null && AppUtils2.isTopActivity(activity) && !VersionUpdateControl.isUpdateDialogShowing()) {
            VersionUpdateControl versionUpdateControl = new VersionUpdateControl(activity);
            versionUpdateControl.checkUpdateWithCallback();
            return true;
        }
        return false;
    }

    public static void showForceUpdateDialog(SuningActivity activity){
        // The forced path also requires the app-store-updating state and reports nothing back to
        // the caller.
        if(activity != null && AppUtils2.isAppOnTop(activity) && !VersionUpdateControl.isUpdateDialogShowing() && VersionUpdateControl.isAppStoreUpdating()){
            VersionUpdateControl versionUpdateControl = new VersionUpdateControl(activity);
            // The manual-update flag is set before the locally saved update info is loaded.
            versionUpdateControl.setManualUpdate(true);
            versionUpdateControl.loadLocalUpdateInfo();
        }
    }
}
