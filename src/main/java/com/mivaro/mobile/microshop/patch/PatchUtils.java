/*
 * Runs the patch lifecycle around the executor. onUpdateResult either runs a patch already on
 * disk, or saves the file name, version and sign under temp keys and starts a download.
 * onDownloaded reads those temp values back when the download info lacks them. It then renames the
 * file to <versionCode>.jar or .apk, saves version, sign and apkVersion under the main keys, and
 * runs .jar patches. runPatch passes one PatchCallBack to both PatchManipulateImp and the
 * executor. onUpdateResult and runPatchIfReady first require the enablePatch switch.
 */
package com.mivaro.mobile.microshop.patch;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.PatchExecutor;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.download.DownloadManager2;
import com.mivaro.mobile.download.request.DownloadRequest2;
import com.mivaro.mobile.download.util.DownloadInitializer;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.version.request.HotfixInfo;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.base.version.view.DownloadReceiver;
import com.mivaro.mobile.microshop.utils.FileUtils2;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;

/**
 * 补丁加载工具
 */

public class PatchUtils {
    /**
     * 是否开启热补丁
     */
    public static boolean isPatchEnabled() {
        // Defaults to "1", so patching stays on unless the switch holds some other value.
        String enablePatch = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("enablePatch", "1");
        SuningLog.i("PatchUtils", "switch enablePatch =" + enablePatch);
        // Only the exact string "1" enables patching; "true" or "on" disable it.
        return "1".equals(enablePatch);
    }

    /**
     * 加载补丁
     */
    public static void runPatch() {
        SuningLog.d("PatchUtils", "execute");
        // Sharing one callback means messages logged during fetch and verify appear in the failure
        // report.
        PatchCallBack callback = new PatchCallBack();
        //运行补丁
        PatchExecutor patchExecutor = new PatchExecutor(SuningApplication.getInstance(), new PatchManipulateImp(callback), callback);
        patchExecutor.run();
    }

    static String getDownloadDir() {
        SuningLog.d("PatchUtils", "getDownloadFileDir");
        // Android creates this private directory if it is missing and prefixes its name with
        // "app_".
        File downloadFileDir = SuningApplication.getInstance().getDir("fix", Context.MODE_PRIVATE);
        return downloadFileDir.getPath();
    }

    /**
     * 插件文件
     */
    private static File getPatchFile() {
        SuningLog.d("PatchUtils", "getPatchFile");
        int versionCode = AppUtils2.getVersionCode(SuningApplication.getInstance().getApplicationContext());
        // Same path that PatchManipulateImp.fetchPatchList checks, so this existence check and the
        // loader agree.
        String filePath = getDownloadDir() + File.separator + versionCode + ".jar";
        return new File(filePath);
    }

    /**
     * 是否存在新的补丁
     */
    public static boolean checkPatchExists() {
        boolean exists = FileUtils2.isFileExists(getPatchFile());
        SuningLog.i("PatchUtils", "exists=" + exists);
        if(!exists) {
            // Clearing the stored version stops onDownloaded's same-version check from skipping a
            // re-download. For example, if stored values 120/"5" remained after the file vanished,
            // a fresh "5" download would return early.
            clearPatchPrefs();
        }
        return exists;
    }

    static void clearPatchPrefs() {
        SuningLog.d("PatchUtils", "clearSP");
        // apkVersion resets to 0, so the next onDownloaded tries to delete a leftover 0.jar or
        // 0.apk.
        SuningSP.getInstance().putPreferencesVal(PatchKeys.apkVersionKey, 0);
        SuningSP.getInstance().putPreferencesVal(PatchKeys.versionKey, "");
        SuningSP.getInstance().putPreferencesVal(PatchKeys.signKey,"");
    }

    /**
     * 尝试加载补丁
     */
    public static void runPatchIfReady() {
        //补丁开关打开 且存在补丁
        if (isPatchEnabled()
                && checkPatchExists()) {
            // 运行补丁
            SuningLog.d("PatchUtils", "onUpdateFail execute");
            PatchUtils.runPatch();
        }
    }

    /**
     * 版本更新结果返回后的处理
     */
    public static void onUpdateResult(Context context, HotfixInfo hotfixInfo) {
        //补丁功能关闭
        if (!isPatchEnabled()) {
            return;
        }
        //该版本不需要补丁
        if (hotfixInfo.isIncomplete()) {
            //判断补丁是否存在->运行
            if (PatchUtils.checkPatchExists()) {
                // Incomplete info means there is nothing to download, so only a patch already on
                // disk is run.
                SuningLog.d("PatchUtils", "onUpdateSuccess execute");
                runPatch();
            }
        } else {
            String fileAddr = hotfixInfo.getFileAddr();
            // Takes the text after the last '/', so "a/b/fix.jar" gives "fix.jar". With no '/',
            // lastIndexOf returns -1 and the whole string is kept.
            String fileName = fileAddr.substring(fileAddr.lastIndexOf("/") + 1);
            //临时文件信息的存储
            SuningSP.getInstance().putPreferencesVal(PatchKeys.tempNameKey, fileName);
            SuningSP.getInstance().putPreferencesVal(PatchKeys.tempVersionKey, hotfixInfo.getFileVersion());
            SuningSP.getInstance().putPreferencesVal(PatchKeys.tempSignKey, hotfixInfo.getSign());
            //文件下载的目录
            String filedir = getDownloadDir();
            File file = new File(filedir);
            if (!file.exists()) {
                file.mkdirs();
            }
            //下载文件
            DownloadRequest2 request = new DownloadRequest2();
            request.setUrl(hotfixInfo.getFileAddr());
            request.setFileDir(filedir);
            request.setVersion(hotfixInfo.getFileVersion()); // 信号量
            // The file version must be a decimal integer string. Otherwise Integer.valueOf throws
            // before the download starts.
            request.setId(DownloadInitializer.createId(Integer.valueOf(hotfixInfo.getFileVersion()), 4000));
            request.setMd5(hotfixInfo.getSign()); //md5
            // Forces the download to run.
            request.setForceDownload(true);
            DownloadManager2.startDownload(context, request, DownloadReceiver.hotPluginUpdateAction);
            SuningLog.d("PatchUtils", "onUpdateSuccess startDownload");
        }
    }

    /**
     * 补丁下载完成后的处理
     */
    public static void onDownloaded(DownloadInfo info) {
        SuningLog.d("PatchUtils", "downloaded");

        //临时文件名 判空
        String tempFileName = getTempFileName(info.getFileName());
        // Blank in both the download info and the temp key means the downloaded file cannot be
        // found, so nothing changes.
        if (TextUtils.isEmpty(tempFileName)) {
            SuningLog.d("PatchUtils", "downloaded fileName isEmpty");
            return;
        }

        //文件不存在
        String filedir = info.getFiledir();
        File tempFile = new File(filedir, tempFileName);
        if (!tempFile.exists()) {
            SuningLog.d("PatchUtils", "downloaded file not exists");
            return;
        }

        //文件信号量不存在
        String version = getTempVersion(info.getVerison());
        // The version becomes the patch name read by fetchPatchList, so it must not be empty.
        if (TextUtils.isEmpty(version)) {
            SuningLog.d("PatchUtils", "downloaded version is empty");
            return;
        }

        String oldVersion = SuningSP.getInstance().getPreferencesVal(PatchKeys.versionKey, "");
        int apkVersion = AppUtils2.getVersionCode(SuningApplication.getInstance().getApplicationContext());
        int oldApkVersion = SuningSP.getInstance().getPreferencesVal(PatchKeys.apkVersionKey, 0);

        // Same app version and same patch version means this patch is already installed. The
        // downloaded temp file is left where it is.
        if (oldApkVersion == apkVersion && oldVersion.equals(version)) {
            SuningLog.d("PatchUtils", "oldApkVersion == apkVersion && oldVersion.equals(version)");
            return;
        }

        //补丁分为两种 一种是apk,一种是jar
        String fileExt = tempFileName.endsWith(".apk") ? ".apk" : ".jar";
        //删除老的补丁
        File oldFile = new File(filedir, oldApkVersion + fileExt);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        //删除新的补丁
        File newFile = new File(filedir, apkVersion + fileExt);
        if (newFile.exists()) {
            newFile.delete();
        }

        //将新的补丁文件改名
        if (tempFile.renameTo(newFile)) {

            //将信号量等信息保存进sp
            savePatchInfo(apkVersion, version, getTempSign(info.getMd5()));

            // Reached only when the rename succeeds; if it fails, nothing is saved and nothing
            // runs.
            HotfixInfo.enabled = true;
            //更改补丁版本信息后，执行补丁
            if (".jar".equals(fileExt)) {
                // An .apk patch is only stored and renamed here; only a jar is loaded right away.
                SuningLog.d("PatchUtils", "downloaded execute");
                runPatch();
            }
        }
    }

    /**
     * 获取文件名，为空时取缓存的临时文件名
     */
    private static String getTempFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            // Falls back to the name saved by onUpdateResult.
            fileName = SuningSP.getInstance().getPreferencesVal(PatchKeys.tempNameKey, "");
        }
        SuningLog.d("PatchUtils", "getNameWithTemp fileName:" + fileName);
        return fileName;
    }

    /**
     * 获取文件的信号量
     */
    private static String getTempVersion(String fileVersion) {
        if (TextUtils.isEmpty(fileVersion)) {
            // Falls back to the version saved by onUpdateResult.
            fileVersion = SuningSP.getInstance().getPreferencesVal(PatchKeys.tempVersionKey, "");
        }
        SuningLog.d("PatchUtils", "getVersionWithTemp fileVersion:" + fileVersion);
        return fileVersion;
    }

    /**
     * 获取文件的签名
     */
    private static String getTempSign(String fileSign) {
        if (TextUtils.isEmpty(fileSign)) {
            // Falls back to the sign saved by onUpdateResult.
            fileSign = SuningSP.getInstance().getPreferencesVal(PatchKeys.tempSignKey, "");
        }
        SuningLog.d("PatchUtils", "getSignWithTemp fileSign:" + fileSign);
        return fileSign;
    }

    /**
     * Writes the main keys. fetchPatchList reads version and sign as the patch name and MD5, and
     * the next onDownloaded reads them for its same-version check.
     */
    private static void savePatchInfo(int apkVersion, String version, String sign) {
        SuningLog.d("PatchUtils", "saveSP version:" + version + ",sign:" + sign);
        SuningSP.getInstance().putPreferencesVal(PatchKeys.apkVersionKey, apkVersion);
        SuningSP.getInstance().putPreferencesVal(PatchKeys.versionKey, version);
        SuningSP.getInstance().putPreferencesVal(PatchKeys.signKey, sign);
    }
}
