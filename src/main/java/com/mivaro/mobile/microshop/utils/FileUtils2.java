/*
 * File helpers for downloaded H5 packages and for copying. getCacheRootPath picks and creates a
 * download root, and getH5FilePath looks in a package's unpacked folder under that root for its
 * HTML page. copyFile clears the target with deleteFile, streams the source into it through
 * copyStream, and closes both ends with closeQuietly.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {
    public static List<File> fileList = new ArrayList<File>();

    /**
     * 判断文件是否存在
     *
     * @param file 文件
     * @return 是否存在
     */
    public static boolean isFileExists(File file) {
        if (file == null) {
            return false;
        }

        return file.exists();
    }

    /**
     * 获取文件缓存路径
     *
     * @return 文件缓存路径
     */
    public static String getCacheRootPath(Context context) {
        String cacheRootUri = "";
        // Since isSdCardAvailable as shown returns false, the root is the package's cache/dm
        // folder under /data/data, created here if absent.
        if (isSdCardAvailable()) {
            cacheRootUri = Environment.getDataDirectory() + "/suning.ebuy/dm/";
        } else {
            cacheRootUri = "/data/data/" + context.getPackageName() + "/cache/dm/";
        }
        File cacheRoot = new File(cacheRootUri);
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }
        return cacheRootUri;
    }

    /**
     * 判断SD卡是否存在
     *
     * @return 返回SD卡是否存在
     */
    public static boolean isSdCardAvailable() {
        return false;
    }

    /**
     * 获取H5文件地址
     *
     * @param downloadLink 下载链接
     * @return H5文件地址
     */
    public static String getH5FilePath(Context context, String downloadLink) {
        if (!TextUtils.isEmpty(downloadLink)) {
            // The folder name is the last path segment without its extension, so a/b/app_v2.zip
            // maps to app_v2 under the cache root. The segment must contain a dot, because a
            // missing one gives substring(0, -1), which throws.
            String downloadName = downloadLink.substring(downloadLink.lastIndexOf('/') + 1);
            int point = downloadName.lastIndexOf(".");
            downloadName = downloadName.substring(0, point);

            // 解压目标位置
            String targetFilePath = FileUtils2.getCacheRootPath(context) + downloadName;

            // 读取版本信息
            File targetFile = new File(targetFilePath);
            // 解压之后的所有文件
            File[] targetFileList = targetFile.listFiles();

            // A missing folder, or a path that is not a directory, gives null from listFiles and
            // therefore a null result.
            if (targetFileList == null) {
                return null;
            }
            // Only the folder's top level is searched, and the first .html or .htm file in
            // listFiles order is returned.
            for (int i = 0; i < targetFileList.length; i++) {
                File file = targetFileList[i];
                if (file != null) {
                    String fileName = file.getName();
                    if (!TextUtils.isEmpty(fileName) && (fileName.endsWith(".html") || fileName.endsWith(".htm"))) {
                        return file.getAbsolutePath();
                    }

                }
            }
        }
        return null;
    }

    /**
     * @param sourcePath source file path
     * @param tagetPath  target file path
     * @return success or not
     */
    public static boolean copyFile(String sourcePath, String tagetPath) {
        boolean copySuccess = false;

        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return copySuccess;
        }

        File targetFile = new File(tagetPath);
        // The target is deleted first, recursively if it is a directory. The target path must have
        // a parent, because getParentFile's result is used before the try.
        deleteFile(targetFile);
        File parent = targetFile.getParentFile();
        // False is returned when the source is missing, when the parent can't be created, or when
        // any Throwable occurs during the copy.
        if (parent.exists() || parent.mkdirs()) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(sourceFile);
                os = new FileOutputStream(targetFile);
                copyStream(is, os);
                copySuccess = true;
            } catch (Throwable e) {
                SuningLog.d(e.getMessage());
                copySuccess = false;
            } finally {
                closeQuietly(is);
                closeQuietly(os);
            }
        }
        return copySuccess;
    }

    /**
     * 关闭一个Closeable对象的输出或输入流若object=null,则什么都不做
     *
     * @param object Closeable对象
     */
    public static void closeQuietly(Closeable object) {
        if (object != null) {
            try {
                object.close();
            } catch (Throwable throwable) {
                SuningLog.d(throwable.getMessage());
            }
        }
    }

    /**
     * 将输入流写入输出流
     *
     * @param inputStream  输入流
     * @param outputStream 输出流
     * @throws IOException
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        InputStream mInputStream = inputStream;
        OutputStream mOutputStream = outputStream;
        // Streams that are already buffered are used as they are; only other streams get a
        // wrapper.
        if (!(inputStream instanceof BufferedInputStream)) {
            mInputStream = new BufferedInputStream(inputStream);
        }
        if (!(outputStream instanceof BufferedOutputStream)) {
            mOutputStream = new BufferedOutputStream(outputStream);
        }
        byte[] buf = new byte[1024];
        int len;
        while ((len = mInputStream.read(buf)) != -1) {
            mOutputStream.write(buf, 0, len);
        }
        // The wrappers created here are never closed, and callers close only the original streams,
        // so without this flush the last buffered bytes would not reach the output.
        mOutputStream.flush();
    }

    /**
     * 删除目录或文件如果是目录，则需要在该目录下的目录或文件全部删除之后才能被删除
     *
     * @param file 文件或目录
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        // The results of the child deletions are ignored, and the final delete returns false if
        // anything is still left in the directory. Null or nonexistent input counts as success.
        File[] files = file.listFiles();
        if (files != null) {
            for (File file2 : files) {
                deleteFile(file2);
            }
        }
        return file.delete();
    }
}
