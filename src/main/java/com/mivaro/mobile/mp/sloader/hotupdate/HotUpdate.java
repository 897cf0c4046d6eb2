/*
 * Turns a downloaded zip into a bundle ready to load. It unzips the archive into a folder named
 * after the zip and reads business.jsbundle from it. It reads the base bundle from assets and
 * writes base followed by business into index.android.bundle. The merged file's length is then
 * saved for the later validity check, and the zip is deleted. Any failure is logged and returns
 * false, which leaves the saved version unchanged.
 */
package com.mivaro.mobile.mp.sloader.hotupdate;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.mp.sloader.SMPVersion;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.SMPMarker;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;

public class HotUpdate {
    /**
     * 将补丁包和基础包进行合并
     *
     * @param mContext           上下文
     * @param downloadedZipPath  下载的zip路径（即补丁包）
     * @param appId              小程序ID
     * @return 合并是否成功
     */
    public static boolean mergeBundle(Context mContext, String downloadedZipPath, String appId) {
        try {
            SMPMarker marker = new SMPMarker();
            marker.start("解压，合并");

            // 1. 组装路径，准备解压下载的zip
            String unzipDir = downloadedZipPath.substring(0, downloadedZipPath.indexOf(".zip"));
            FileUtils.decompression(unzipDir, downloadedZipPath);
            marker.mark("解压");

            String businessBundlePath = unzipDir + File.separator + "business.jsbundle";
            // 2.  从外置存储中读出businessBundle
            String businessBundleStr = FileUtils.getJsBundleFromSDCard(businessBundlePath);
            if (TextUtils.isEmpty(businessBundleStr)) {
                throw new Exception("businessBundleStr is empty");
            }
            marker.mark("读业务包");
            // 3. 从内置存储中读出baseBundle
            String baseBundleStr = FileUtils.getJsBundleFromAssets(mContext);
            if (TextUtils.isEmpty(baseBundleStr)) {
                throw new Exception("baseBundleStr is empty");
            }
            marker.mark("读基础包");

            String bundleLocalPath = unzipDir + File.separator + "index.android.bundle";
            File outputFile = new File(bundleLocalPath);

            // 4. 删除旧合并包，合并
            if (outputFile.exists()) {
                // Clears any merged file left by an earlier run before writing the new one.
                outputFile.delete();
            }
            // 将baseBundle与businessBundle先合并，写到目标文件
            merge(baseBundleStr,businessBundleStr,bundleLocalPath);
            // 立即删除合并前的businessBundlePath包文件
            FileUtils.deleteFile(businessBundlePath);
            // 5. 判断合后的包是否存在且不为空，如果不存在或空，抛异常，合成失败
            FileUtils.assertExistNotEmpty(outputFile);
            marker.mark("合并");
            // 6. 同时将index.android.bundle的大小写到本地
            SMPVersion.saveBundleFileLengthInfo(mContext, appId, outputFile.length());
            // 7. 删除下载包
            FileUtils.deleteFile(downloadedZipPath);
            marker.mark("删除压缩包");
            marker.end();
            return true;
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
        return false;
    }

    private static void merge(String pre, String back, String dest) throws Exception {

        try {
            BufferedSink writer = Okio.buffer(Okio.sink(new File(dest)));
            // The base bundle comes first and the business bundle is appended with no separator,
            // both as UTF-8. close flushes the buffer to disk.
            writer.writeUtf8(pre).writeUtf8(back).close();
        } catch (Exception e) {
            SMPLog.e(e.toString());
            // Rethrown so that mergeBundle's catch returns false and the version is not saved.
            throw e;
        }

    }

}
