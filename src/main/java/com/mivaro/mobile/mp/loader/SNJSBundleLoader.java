/*
 * Fetches and installs a mini-program JS bundle on a background thread and reports the result to a
 * BundleLoadListener when one is set. A preview URL is downloaded directly, with no version query
 * and no MD5 check. Otherwise the local bundle file and base version are checked and the server is
 * asked for the latest info. The cached bundle is then either reused, or downloaded, MD5-verified
 * and merged through HotUpdate, after which the icon is fetched. Each stage first checks whether
 * the activity is finishing, and if so stops without notifying the listener.
 */
package com.mivaro.mobile.mp.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.mobile.mp.filesystem.SMPPath;
import com.mivaro.mobile.mp.http.OkhttpNetUtil;
import com.mivaro.mobile.mp.loader.model.SnmpInfoModel;
import com.mivaro.mobile.mp.loader.task.SnmpInfoNewTask;
import com.mivaro.mobile.mp.loader.util.SmpLoaderUtil;
import com.mivaro.mobile.mp.sloader.SMPVersion;
import com.mivaro.mobile.mp.sloader.hotupdate.HotUpdate;
import com.mivaro.mobile.mp.util.ModifyUrlUtil;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * 小程序JSBundle加载器
 */
public class SNJSBundleLoader implements Runnable {
    private static final String TAG = "SNJSBundleLoader";

    private String mSmpUrl;
    private String version = "-1";
    /**
     * Latest version string returned by the server query.
     */
    private String mNewVersion;
    private String mAppId;
    private Activity mActivity;
    private BundleLoadListener mBundleLoadListener;

    public SNJSBundleLoader(Activity mActivity, String mSmpUrl, String mAppId) {
        this.mActivity = mActivity;
        this.mSmpUrl = mSmpUrl;
        this.mAppId = mAppId;
    }

    /**
     * Each call creates its own single-thread executor, so the blocking network and file work in
     * run() stays off the caller's thread.
     */
    public void execute() {
        Executors.newSingleThreadExecutor().execute(this);
    }

    @Override
    public void run() {
        checkAndLoadBundle();
    }

    private void checkAndLoadBundle() {
        if (isFinishing()) {
            return;
        }

        if (SmpLoaderUtil.isPreVersion(mSmpUrl)) {
            //预览版，先下包，后升级。
            version = "-1";
            // The placeholders are replaced in the URL. For example,
            // "v={currVersion}&c={clientVersion}" becomes "v=&c=android-3.0.0".
            String downloadUrl = mSmpUrl.replace("{currVersion}", "").replace("{clientVersion}", "android-3.0.0");
            // The MD5 and icon arguments are empty and isPreVersion is true, so the MD5 check is
            // skipped and downloadMPIcon does nothing.
            downloadBundle(downloadUrl, "", "", true);
        } else {
            loadBundle();
        }
    }

    private void loadBundle() {
        if (isFinishing()) {
            return;
        }
        try {
            String localBundleVersion = SMPVersion.getMPVersion(mActivity, mAppId);
            String localBaseVersion = SMPVersion.getMPBaseVersion(mActivity, mAppId);

            //小程序包不存在或bundle包大小为0 或bundle包的大小和缓存记录的大小不一致就重新获取
            File smpBundle = new File(SMPPath.getSMPBundlePath(mActivity, mAppId));
            // Clearing the local version means both the info query and needUpdate see no usable
            // local copy.
            if (!smpBundle.exists() || smpBundle.length() == 0 || smpBundle.length() != SMPVersion.getLastBundleFileLength(mActivity, mAppId)) {
                if (SMPLog.logEnabled) {
                    SMPLog.d(TAG, "本地没有小程序包或本地bundle丢失或不完整，版本重置下需要重新加载");
                }
                localBundleVersion = "";
            } else if (!"3.0.0".equals(localBaseVersion)) {
                if (SMPLog.logEnabled) {
                    SMPLog.d(TAG, "本地基础包版本：" + localBaseVersion + " 当前基础包版本:3.0.0");
                }
                localBundleVersion = "";
            }
            //查询新版本信息
            SnmpInfoModel snmpInfo = SnmpInfoNewTask.getSnmpInfo(mAppId, localBundleVersion, "android-3.0.0");

            // The info query blocks on the network, so the activity may have closed meanwhile. In
            // that case the method returns without notifying the listener.
            if (isFinishing()) {
                SMPLog.d(TAG, "小程序页面正在退出 - 获取小程序信息完成时");
                return;
            }

            if (snmpInfo == null) {
                if (null != mBundleLoadListener) {
                    mBundleLoadListener.bundleLoadFail(BundleLoadListener.ERROR_QUERY_INFO);
                }
                return;
            }

            String downloadUrl = snmpInfo.getOssUrl();
            String versionTemp = snmpInfo.getVersion();
            String md5Code = snmpInfo.getMd5code();
            String iconUrl = snmpInfo.getIconUrl();

            mNewVersion = versionTemp;
            // When needUpdate says no, the existing bundle is used and success is reported without
            // downloading.
            if (SmpLoaderUtil.needUpdate(localBundleVersion, versionTemp)) {
                downloadBundle(downloadUrl, md5Code, iconUrl, false);
            } else {
                if (SMPLog.logEnabled) {
                    SMPLog.d(TAG, " 不需要更新，使用缓存 ");
                }
                if (null != mBundleLoadListener) {
                    mBundleLoadListener.bundleLoadSuccess();
                }
            }
        } catch (Exception e) {
            SMPLog.e(TAG, e.toString());
            if (null != mBundleLoadListener) {
                mBundleLoadListener.bundleLoadFail(BundleLoadListener.ERROR_OTHER);
            }
        }
    }

    private void downloadBundle(String downloadUrl, String md5Code, String iconUrl, boolean isPreVersion) {

        boolean isDownloadSuccess = false;
        String downloadFilePath = SMPPath.getSMPDownloadPath(mActivity, mAppId);
        try {
            if (SMPLog.logEnabled) {
                SMPLog.d(TAG, "小程序下载url:" + downloadUrl);
            }
            // If download throws, isDownloadSuccess stays false and the failure is reported below
            // as ERROR_DOWNLOAD_BUNDLE.
            isDownloadSuccess = OkhttpNetUtil.download(downloadUrl, downloadFilePath);
            if (SMPLog.logEnabled) {
                SMPLog.i(TAG, "下载小程序成功");
            }
        } catch (Exception e) {
            SMPLog.e(TAG, e.toString());
        }

        if (isFinishing()) {
            SMPLog.d(TAG, "小程序页面正在退出 - 下载完成时");
            return;
        }

        if (!isDownloadSuccess) {
            if (null != mBundleLoadListener) {
                mBundleLoadListener.bundleLoadFail(BundleLoadListener.ERROR_DOWNLOAD_BUNDLE);
            }
            return;
        }

        if (!isPreVersion) {
            // The downloaded file's MD5 is compared against the code from the server. A mismatch
            // stops the process before merging.
            boolean verifyMd5 = SmpLoaderUtil.verifyMd5Code(md5Code, downloadFilePath);
            if (!verifyMd5) {
                if (null != mBundleLoadListener) {
                    mBundleLoadListener.bundleLoadFail(BundleLoadListener.ERROR_MD5_VERIFY);
                }
                return;
            }
        }
        //下载成功就合包
        mergeBundle(iconUrl, downloadFilePath);
    }

    private void mergeBundle(String iconUrl, String downloadFilePath) {
        // Success is reported before the icon download, so an icon failure is only logged and
        // never changes the result.
        if (HotUpdate.mergeBundle(mActivity, downloadFilePath, mAppId)) {
            if (null != mBundleLoadListener) {
                mBundleLoadListener.bundleLoadSuccess();
            }
            downloadMPIcon(iconUrl);

        } else {
            if (null != mBundleLoadListener) {
                mBundleLoadListener.bundleLoadFail(BundleLoadListener.ERROR_UNZIP_MERGE);
            }
        }
    }

    private void downloadMPIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                OkhttpNetUtil.download(ModifyUrlUtil.modifyImageUrl(iconUrl), SMPPath.getSMPIconPath(mActivity, mAppId));
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        }
    }

    /**
     * A null activity is treated as finishing, so every stage stops early.
     */
    private boolean isFinishing() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * Error codes: -1 is any other exception, and 0 to 3 follow the stages in order: info query,
     * download, MD5 check, merge.
     */
    public interface BundleLoadListener {
        int ERROR_OTHER = -1;
        int ERROR_QUERY_INFO = 0;
        int ERROR_DOWNLOAD_BUNDLE = 1;
        int ERROR_MD5_VERIFY = 2;
        int ERROR_UNZIP_MERGE = 3;

        void bundleLoadSuccess();

        void bundleLoadFail(int errorType);
    }
}
