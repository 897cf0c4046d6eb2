/*
 * Packs a log directory into a size-limited zip for upload, then hands the upload to a delayed
 * send task. run checks the source directory and frees room in the cloudyTrace_files cache by
 * deleting files one at a time. It then writes packageInfo.json into the source directory so the
 * file is zipped with the logs, zips, and checks the zip size. On success the config, now carrying
 * the zip path, is recorded into the sendQueueLogFile queue, and a SendQueueTask for that queue is
 * posted after a delay. Each stage's outcome goes to the listener through notifyResult, and the
 * finally block removes any zip or packageInfo.json left by an aborted run.
 */
package com.mivaro.statistics.upload;

import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.comparator.FileTimeComparator;
import com.mivaro.statistics.config.UploadConfig;
import com.mivaro.statistics.data.DataRecorder;
import com.mivaro.statistics.db.DbContract;
import com.mivaro.statistics.data.Log2;
import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.task.Task;
import com.mivaro.statistics.task.ThreadPools;
import com.mivaro.statistics.util.StatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 日志压缩
 */
public class LogZipTask implements Runnable {
    /**
     * 压缩前的文件最大限制，超过该阈值会压缩失败
     */
    private static final long UN_ZIP_LIMIT = 10 * 1024 * 1024;
    /**
     * 压缩后的压缩包大小限制
     */
    private static final long ZIP_LIMIT = 5 * 1024 * 1024;
    /**
     * Receives result codes from notifyResult and is passed on to the SendQueueTask that run
     * schedules; when it is null, no results are reported.
     */
    public CloudytraceLogFileUploadListener uploadListener;
    /**
     * run reads logDirPath, packageInfo, internalUpload and urgent from it, and writes zipFilePath
     * into it before calling toRecordData.
     */
    public UploadConfig config;

    public LogZipTask(UploadConfig config, CloudytraceLogFileUploadListener uploadListener) {
        this.config = config;
        this.uploadListener = uploadListener;
    }

    /**
     * 检验缓存目录的大小是否符合要求
     *
     * @param dir 缓存目录
     * @return 缓存目录大小在允许的范围内：true
     */
    public static boolean isDirSizeOk(final File dir) {
        String tag = "LogFileZipRun";
        boolean dirSizeOk;
        try {
            // A missing path or a path that is not a directory counts as not ok, so
            // ensureFreeSpace will try to delete files from it.
            if (dir == null || !dir.exists() || !dir.isDirectory()) {
                return false;
            }
            long dirLength = DbContract.getDirSize(dir);
            // The check is inclusive: a directory exactly at maxCacheSize passes.
            dirSizeOk = dirLength <= StatisticsService.getInstance().maxCacheSize;
            Log2.info(tag, "文件夹大小 " + dirLength + " 缓存区大小：" + StatisticsService.getInstance().maxCacheSize +
                    (dirSizeOk ? "符合阀值" : "不符合阀值"));
            return dirSizeOk;
        } catch (Exception e) {
            // Any exception while measuring also reports the directory as not ok.
            Log2.error(tag, e);
            return false;
        }
    }

    /**
     * 发送压缩包上传结果
     *
     * @param result 压缩过程结果
     */
    public final void notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult result) {
        // Results are reported only for uploads that are not internal; when config.internalUpload
        // is set, the listener is never called.
        if (uploadListener != null && !config.internalUpload) {
            uploadListener.getUploadLogFileResult(result.getCode());
        }
    }

    /**
     * 检查文件夹是否非空
     *
     * @param directory 文件夹
     * @return 该文件夹包含的文件数及文件大小在指定范围内返回true，否则false
     */
    public final boolean checkDirNotEmpty(final File directory) {
        String tag = "LogFileZipRun";
        try {
            if (directory == null || !directory.exists() || !directory.isDirectory()) {
                notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.FILE_NO_EXIST);
                return false;
            }

            // The size is measured against the 10 MiB UN_ZIP_LIMIT; only a positive size passes, 0
            // is reported as empty and any negative value as too large.
            long dirLength = DbContract.getDirSizeWithLimit(directory, UN_ZIP_LIMIT, 500);
            Log2.info(tag, "文件夹大小 " + dirLength);
            boolean dirNotEmpty = dirLength > 0;

            // 文件夹为空/文件夹过大，回调给用户
            if (!dirNotEmpty) {
                if (dirLength == 0) {
                    notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.EMPTY_DIRECTORY);
                } else {
                    notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.LOG_FILE_TOO_LARGE);
                }
            }
            return dirNotEmpty;
        } catch (Exception e) {
            // An exception yields false without any callback.
            Log2.error(tag, e);
        }
        return false;
    }

    /**
     * 检查压缩包是否超过大小限制
     *
     * @param file 压缩包
     * @return 压缩包大小在限制内返回true
     */
    public final boolean checkZipSize(final File file) {
        String tag = "LogFileZipRun";
        try {
            // A zip missing after DbContract.zip is reported as ZIP_FAILED rather than as too
            // large.
            if (file == null || !file.exists() || !file.isFile()) {
                notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_FAILED);
                return false;
            }

            // The comparison is strict, so a zip of exactly 5 MiB (5,242,880 bytes) is rejected as
            // ZIP_TOO_LARGE.
            boolean hasUntoLimit = file.length() < ZIP_LIMIT;
            Log2.info(tag, "文件大小 " + file.length());
            if (!hasUntoLimit) {
                notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_TOO_LARGE);
            }
            return hasUntoLimit;
        } catch (Exception e) {
            Log2.error(tag, e);
        }
        return false;
    }

    @Override
    public void run() {
        String tag = "LogFileZipRun";
        // 需要发送的日志文件zip
        File destZip = null;
        File packageInfo = null;
        String zipFilePath;

        try {
            String sourceDirPath = config.logDirPath;
            File sourceDir = new File(sourceDirPath);
            // This check runs before packageInfo.json is written, so that file does not count
            // toward the 10 MiB limit.
            if (!checkDirNotEmpty(sourceDir)) {
                Log2.error(tag, "上传目录不是有效文件夹：" + sourceDirPath);
                return;
            }
            // 组包
            if (config.internalUpload) {
                // Internal uploads get a fresh name from newZipName, while others derive it from
                // the source directory's name via getZipName.
                zipFilePath = DbContract.getDir(StatisticsService.appContext,
                        "cloudyTrace_files").getAbsolutePath() +
                        File.separator + StatisticsService.getInstance().newZipName();
            } else {
                zipFilePath = DbContract.getDir(StatisticsService.appContext,
                        "cloudyTrace_files").getAbsolutePath() +
                        File.separator + StatisticsService.getInstance().getZipName(sourceDir.getName());
            }

            String dirPath = DbContract.getDir(StatisticsService.appContext,
                    "cloudyTrace_files").getAbsolutePath();
            // Space is made in the zip output directory before zipping; if it cannot be brought
            // under maxCacheSize, run stops here without notifying the listener.
            if (!ensureFreeSpace(new File(dirPath))) {
                return;
            }

            Log2.info(tag, "压缩目标文件存在,是个目录");
            String dataSource = config.packageInfo;
            String content = config.logDirPath;
            String packageInfoName = "packageInfo.json";
            if (!DbContract.isEmpty(dataSource) && !DbContract.isEmpty(content) &&
                    !DbContract.isEmpty(packageInfoName)) {
                // The JSON is written inside the source directory, so the zip made below contains
                // it; a separator is added only when logDirPath lacks a trailing "/", e.g. "/logs"
                // gives "/logs/packageInfo.json".
                String paContent = String.format("%s%s%s", content,
                        content.endsWith("/") ? "" : File.separator, packageInfoName);
                // The returned string is used as the written file's path; an empty result is
                // treated as a write failure below.
                content = DbContract.writeToFile(dataSource, new File(paContent), false);
            } else {
                content = null;
            }
            Log2.info(tag, "开始写入" + content);
            packageInfo = TextUtils.isEmpty(content) ? null : new File(content);
            if (packageInfo == null || !packageInfo.exists()) {
                notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.PACKAGE_WRITE_FAILED);
                Log2.error(tag, "写入packageInfo失败，path:" + content);
                return;
            }
            Log2.info(tag, "写入packageInfo.json成功");

            Log2.info(tag, "开始压缩文件 " + zipFilePath);
            // Success of the zip call is not checked here; checkZipSize judges it by the file's
            // existence and length.
            DbContract.zip(sourceDir.getPath(), zipFilePath);

            destZip = new File(zipFilePath);
            if (!checkZipSize(destZip)) {
                Log2.error(tag, "压缩包大小超过限制");
                return;
            }

            Log2.info(tag, "压缩成功 " + zipFilePath);
            config.zipFilePath = zipFilePath;

            // The record is stored under the sendQueueLogFile type, which SendQueueTask routes to
            // DbContract.uploadLogFiles.
            DataRecorder.recordFields(StatisticsService.getInstance().getCommonInfo().toString(), "sendQueueLogFile", config.toRecordData(), "");
            // packageInfo.json is removed from the source directory once it is inside the zip.
            DbContract.delete(packageInfo);
            Log2.info(tag, "删除packageInfo.json,是否删除成功？" + !packageInfo.exists());
            notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_SUCCESS);

            int delayTime;
            if (config.urgent) {
                // 紧急日志立即发送
                delayTime = 0;
            } else {
                // Non-urgent uploads wait 0 to 59 seconds; e.g. nextInt returning 37 posts the
                // send after 37000 ms.
                delayTime = new Random().nextInt(60);
                Log2.info(tag, "非紧急日志，延迟 " + delayTime + "s发送");
            }
            // Posted on the service handler; when it fires, sendQueue submits a new SendQueueTask
            // for sendQueueLogFile, carrying the same listener, to the ThreadPools executor.
            StatisticsService.getInstance().getHandler().postDelayed(new Task() {
                @Override
                public void sendQueue() {
                    ThreadPools.getExecutor().execute(new SendQueueTask("sendQueueLogFile", uploadListener));
                }
            }, delayTime * 1000);
            // 压缩包留待上传，packageInfo.json已删除，不再清理
            destZip = null;
            packageInfo = null;
        } catch (Exception e) {
            // Any exception, including one from zipping, is reported as ZIP_FAILED, and the
            // finally block then removes partial outputs.
            notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_FAILED);
            Log2.error(tag, e);
        } finally {
            // Both references are non-null here only when run returned early or threw after
            // creating them, because the success path clears both.
            if (destZip != null) {
                DbContract.delete(destZip);
                Log2.info(tag, "开始删除zip包 " + destZip + ":" + !destZip.exists());
            }
            if (packageInfo != null) {
                DbContract.delete(packageInfo);
                Log2.info(tag, "开始删除packageInfo.json: " + packageInfo + ":" + !packageInfo.exists());
            }
        }
    }

    /**
     * 确保存储空间符合阀值，不符合则删除最早创建的文件
     *
     * @param dir 压缩文件保存的目录
     * @return 不符合阀值且删除失败：false；不符合阀值但删除成功：继续判断；符合阀值，返回true
     */
    public final boolean ensureFreeSpace(File dir) {
        // Each pass deletes one file, the first after sorting with FileTimeComparator, then
        // rechecks by recursion, so recursion depth grows with the number of files removed; e.g. a
        // directory that fits after two deletions sees two deletions and then true.
        if (!isDirSizeOk(dir)) {
            List<File> fileList = DbContract.listFiles(dir.getAbsolutePath(), new ArrayList<File>());
            if (fileList.size() > 0) {
                Collections.sort(fileList, new FileTimeComparator());
            }
            File deleteFile = fileList.size() > 0 ? fileList.get(0) : null;
            boolean deleteSuccess = deleteFile != null;
            if (deleteFile != null) {
                Log2.debug(StatUtils.newBuilder("删除创建时间最早的文件：")
                        .append(deleteFile.getAbsolutePath())
                        .append(" 创建时间：")
                        .append(deleteFile.lastModified()).toString());
                deleteSuccess = deleteFile.delete();
            }
            // Returns false when there is no file left to delete or a delete fails, so a file that
            // cannot be removed stops the recursion.
            return deleteSuccess && ensureFreeSpace(dir);
        }
        Log2.info("LogFileZipRun", "缓存目录大小合格，开始压缩文件放入存储");
        return true;
    }
}
