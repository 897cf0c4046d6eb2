/*
 * Runnable that checks for and installs a newer mini-program bundle for one app id. run calls
 * downloadJSBundle, which works out the local version and blanks it when the local bundle can't be
 * trusted. It then asks SnmpInfoTask for the package info and compares versions. downloadBundle
 * fetches the zip and checks its MD5. mergeBundle hands the zip to HotUpdate, and only on success
 * does it save the new version and fetch the icon. Exceptions are logged in run, so the task does
 * not throw to its caller.
 */
package com.mivaro.mobile.mp.sloader.download;

import android.app.Application;
import android.text.TextUtils;

import com.mivaro.mobile.mp.filesystem.SMPPath;
import com.mivaro.mobile.mp.http.OkhttpNetUtil;
import com.mivaro.mobile.mp.sloader.SMPVersion;
import com.mivaro.mobile.mp.sloader.bean.SnmpInfo;
import com.mivaro.mobile.mp.sloader.hotupdate.HotUpdate;
import com.mivaro.mobile.mp.util.ModifyUrlUtil;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * @Desc: 下载Bundle包相关的job
 */

public class BundleDownloadTask implements Runnable {
    private static final String TAG = "BundleDownloadTask";
    /**
     * A null application or an empty app id makes each stage return without doing anything.
     */
    private   Application mApplication;
    private   String      mAppId;

    public BundleDownloadTask(Application application, String appId) {
        mApplication = application;
        mAppId = appId;
    }

    @Override
    public void run() {
        try {
            downloadJSBundle();
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
    }

    private void downloadJSBundle() {
        if (mApplication == null || TextUtils.isEmpty(mAppId)) {
            return;
        }
        // A fixed client version string sent to the version query. It is not read from the
        // installed app.
        String appVersion = "android-3.0.0";

        String currVersion = SMPVersion.getMPVersion(mApplication, mAppId);
        String mpBaseVersion = SMPVersion.getMPBaseVersion(mApplication, mAppId);

        // The local bundle counts as valid only if it exists, is not empty, and its length equals
        // the one HotUpdate saved after the last merge. A truncated or replaced file fails that
        // check.
        File bundle = new File(SMPPath.getSMPBundlePath(mApplication, mAppId));

        // 存在bundle，bundle大小正常，进行去请求版本查询接口信息
        // 当前需要更新的条件：1.本地从未下载过小程序；2.小程序版本与当前app版本是否兼容；3.已下载过，但下载了空的bundle包，导致无法加载
        if (!bundle.exists() || bundle.length() == 0 || bundle.length() != SMPVersion.getLastBundleFileLength(mApplication, mAppId)) {
            if (SMPLog.logEnabled) SMPLog.d(TAG, "本地没有小程序包，需要重新加载");
            // A blank current version makes needUpdate return true whatever version the server
            // reports, which forces a full download.
            currVersion = "";
        } else if (!"3.0.0".equals(mpBaseVersion)) {
            // The base version must equal "3.0.0" exactly; any other stored value also forces a
            // reload.
            if (SMPLog.logEnabled) SMPLog.d(TAG, "本地小程序基础包较低，需要重新加载");
            currVersion = "";
        }


        if (SMPLog.logEnabled) SMPLog.d(TAG, "currVersion= " + currVersion
                + " ;mpBaseVersion=" + mpBaseVersion
                + " ;appVersion=" + appVersion);

        SnmpInfo snmpInfo = SnmpInfoTask.getSnmpInfo(mAppId, currVersion, appVersion);
        if (SMPLog.logEnabled) SMPLog.d(TAG, "downloadJSBundle snmpInfo= " + (snmpInfo == null ? "SnmpInfo is null" :  snmpInfo.toString()));
        // A null result ends the task without touching local files.
        if (snmpInfo == null) return;

        // 版本号与当前版本号相同，不拉包
        if (!needUpdate(currVersion, snmpInfo.getVersion())) {
            return;
        }

        // Reached only when the versions differ or either one is blank.
        downloadBundle(snmpInfo);
    }

    /**
     * 下载JS Bundle
     */
    private void downloadBundle(SnmpInfo snmpInfo) {
        if (mApplication == null || TextUtils.isEmpty(mAppId)
                || snmpInfo == null || TextUtils.isEmpty(snmpInfo.getOssUrl())) {
            return;
        }
        String ossUrl = snmpInfo.getOssUrl();
        String downloadZipPath = SMPPath.getSMPDownloadPath(mApplication, mAppId);
        String newVersion = snmpInfo.getVersion();

        try {
            // http地址改为https访问
            if (!TextUtils.isEmpty(ossUrl)
                    && ossUrl.startsWith("http://cdn.example/")) {
                // Rewrites only URLs that start with this exact prefix; other URLs are downloaded
                // as given.
                ossUrl = ossUrl.replace("http://cdn.example/", "https://cdn.example/");
            }
            if (SMPLog.logEnabled) SMPLog.d(TAG, "downloadBundle ossUrl= " + ossUrl);
            // 下载Bundle，判断下载是否失败
            if (OkhttpNetUtil.download(ossUrl, downloadZipPath)) {
                if (SMPLog.logEnabled) SMPLog.d(TAG, "downloadBundle success downloadZipPath= " + downloadZipPath);
                // The check is skipped when the server sends no checksum. The comparison trims
                // spaces and ignores case, because fileMd5 returns lowercase hex. On a mismatch
                // the zip is deleted and no version is saved, so the next run tries again.
                String expectedMd5 = snmpInfo.getMd5code();
                if (!TextUtils.isEmpty(expectedMd5)
                        && !expectedMd5.trim().equalsIgnoreCase(fileMd5(downloadZipPath))) {
                    if (SMPLog.logEnabled) SMPLog.d(TAG, "downloadBundle md5 mismatch, downloadZipPath= " + downloadZipPath);
                    new File(downloadZipPath).delete();
                    return;
                }
                mergeBundle(newVersion, snmpInfo.getIconUrl(), downloadZipPath);
            }
        } catch (Exception e) {
            // Also catches errors from fileMd5, such as a zip that can't be read; in that case
            // nothing is merged.
            SMPLog.e(e.toString());
        }
    }

    /**
     * Streams the file in 8 KB chunks. Each digest byte is masked with 0xff and printed as two hex
     * digits, so -1 becomes "ff" and 10 becomes "0a", giving 32 characters in all.
     */
    private static String fileMd5(String path) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The version is saved only after HotUpdate reports success. A failed merge keeps the old
     * version, so the next run downloads the package again.
     */
    private void mergeBundle(String newVersion, String iconUrl, String downloadZipPath) {
        // 参数为空统一校验
        if (mApplication == null || TextUtils.isEmpty(mAppId)) {
            return;
        }

        if (SMPLog.logEnabled) SMPLog.d(TAG, "mergeBundle downloadZipPath= " + downloadZipPath);
        // 解压到bundle目录，判断合并JSBundle是否失败
        if (HotUpdate.mergeBundle(mApplication, downloadZipPath, mAppId)) {
            // 保存最新的版本号，bundle拉包正常
            SMPVersion.saveVersionInfo(mApplication, mAppId, newVersion);
            // 下载icon，与bundle拉包无关
            downloadMPIcon(iconUrl);
        }
    }

    /**
     * 下载smp的icon图标
     */
    private void downloadMPIcon(String iconUrl) {
        // Icon failures are only logged and the download result is ignored; the installed bundle
        // is not affected.
        if (SMPLog.logEnabled) SMPLog.d(TAG, "downloadMPIcon iconUrl= " + iconUrl);
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                OkhttpNetUtil.download(ModifyUrlUtil.modifyImageUrl(iconUrl), SMPPath.getSMPIconPath(mApplication, mAppId));
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        }
    }

    /**
     * 判读当前传入的当前包版本与bundle的版本是否相同
     * @param currBundleVersion 当前包的版本
     * @param targetBundleVersion   bundle上的版本
     * @return  true/false
     */
    private boolean needUpdate(String currBundleVersion, String targetBundleVersion) {
        // Compares by plain string equality, not by order. Any difference leads to a download, so
        // "1.2.0" against "1.1.9" returns true, and so does a server version older than the local
        // one.
        return TextUtils.isEmpty(currBundleVersion)
                || TextUtils.isEmpty(targetBundleVersion)
                || !currBundleVersion.equals(targetBundleVersion);
    }
}
