/*
 * Groups file helpers: creating and locating the app's external cache directory, measuring a
 * directory tree and formatting its size, mapping sdcard file URIs to absolute paths, checking a
 * downloaded image, saving a bitmap and reading a file into a string. The size helpers share the
 * static counter mCacheMeasure. getCacheMeasure adds into it, and formatCacheMeasure reads it and
 * then clears it, so the two run as a pair.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FilesUtils {

    private static final String SDCARD = "/sdcard";
    private static final String SDCARD_MNT = "/mnt/sdcard";

    /**
     * getCacheDirectory already tries to create the directory, so this only logs when it still
     * does not exist and a second mkdirs also fails.
     */
    public static void createCacheDir() {
        File uploadDir = new File(getCacheDirectory());
        if (!uploadDir.exists()) {
            if (!uploadDir.mkdirs()) {
                SuningLog.e("make file dir fail", "");
            }
        }
    }

    /**
     * Byte thresholds: 1024 for K, 1024² for M and 1024³ for G.
     */
    private static final int CACHESIZE0 = 1 * 1024;
    private static final int CACHESIZE1 = CACHESIZE0 * 1024;
    private static final int CACHESIZE2 = CACHESIZE1 * 1024;

    private static final String CACHE_MEASURE_FORMATE = "0.0";
    /**
     * Running byte total filled by getCacheMeasure; being static, two measurements running at once
     * would add into the same value.
     */
    private static double mCacheMeasure = 0;

    /**
     * @param strCacheFileDir
     * @return 计算缓存的大小
     */
    public static String formatCacheMeasure(String strCacheFileDir) {
        DecimalFormat decimalFormat = new DecimalFormat(CACHE_MEASURE_FORMATE);
        getCacheMeasure(strCacheFileDir);
        String strret = null;
        // Zero bytes, as for a missing or empty directory, yields null rather than "0.0K".
        if (mCacheMeasure == 0) {
            mCacheMeasure = 0;
            return strret;
        }
        // Example: 1,572,864 bytes is at least 1,048,576 but below 1,073,741,824, so it prints
        // 1572864 / 1048576 = "1.5M"; 512 bytes prints "0.5K".
        if (mCacheMeasure < CACHESIZE1) {
            strret = decimalFormat.format(mCacheMeasure / CACHESIZE0) + "K";
        } else if (mCacheMeasure < CACHESIZE2) {
            strret = decimalFormat.format(mCacheMeasure / CACHESIZE1) + "M";
        } else {
            strret = decimalFormat.format(mCacheMeasure / CACHESIZE2) + "G";
        }
        // Cleared so the next measurement starts from zero.
        mCacheMeasure = 0;
        return strret;
    }

    /**
     * 计算缓存大小
     *
     * @param strCacheFileDir
     */
    private static void getCacheMeasure(String strCacheFileDir) {
        File cacheDir = new File(strCacheFileDir);
        // listFiles returns null for a missing path or a plain file, which adds nothing to the
        // total.
        File files[] = cacheDir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Recurses into subdirectories so the total covers the whole tree.
                if (files[i].isDirectory()) {
                    getCacheMeasure(files[i].getAbsolutePath());
                } else {
                    mCacheMeasure += (double) files[i].length();
                }
            }
        }
    }




    /**
     * 获取绝对路径
     *
     * @param uri Uri.这里支持SD卡上的source
     * @return 绝对路径
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        String filePath = null;

        String uriString = uri.toString();

        // Decoding first lets percent-escaped names such as %20 match the prefixes and appear as
        // plain characters in the result.
        uriString = Uri.decode(uriString);

        String pre1 = "file://" + SDCARD + File.separator;
        String pre2 = "file://" + SDCARD_MNT + File.separator;

        if (uriString.startsWith(pre1)) {
            filePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + uriString.substring(pre1.length());
        } else if (uriString.startsWith(pre2)) {
            filePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + uriString.substring(pre2.length());
        }
        return filePath;
    }

    /**
     * 判断图片是否已经下载完毕
     *
     * @param com_name
     * @return
     */
    public static boolean isExsitPic(String com_name) {
        File file = new File(com_name);
        if (file.exists()) {
            // 文件大小
            long fileLength = file.length();
            // A zero-length file is taken as an unfinished download, so it is deleted and reported
            // as missing.
            if (fileLength == 0) {
                if (!file.delete()) {
                    SuningLog.e("isExists", "文件删除失败");
                }
                return false;
            } else {
                return true;
            }

        } else {
            return false;
        }

    }

    /**
     * 保存图片到SD卡
     *
     * @param merchandiseImageName 图片的命名，包含路径
     * @param image                需要存入SD卡上的图片
     * @throws IOException
     */
    public static void saveMyBitmap(String merchandiseImageName, Bitmap image, boolean isAvailable, Bitmap.CompressFormat format) throws IOException {
        if (image == null) {
            return;
        }

        // 没有存储卡的时候不需要写入
        if (isAvailable) {
            if (!isExistSdCard()) {
                return;
            }
        }

        File targetFile = new File(merchandiseImageName.trim());
        // An existing file is replaced; deleting it, making its parent directories or creating it
        // anew throws IOException when that step fails.
        if (targetFile.exists()) {
            if (!targetFile.delete()) {
                // 删除失败
                throw new IOException("delete dir fail.");
            }
        }
        if (!targetFile.getParentFile().exists()) {
            if (!targetFile.getParentFile().mkdirs()) {
                throw new IOException("make parent dir fail.");
            }
        }
        if (!targetFile.createNewFile()) {
            throw new IOException("make new dir fail.");
        }

        FileOutputStream mFileOutputStream = null;
        try {
            mFileOutputStream = new FileOutputStream(targetFile);
        } catch (FileNotFoundException e) {
            SuningLog.e("", e);
        }
        // Quality 75 applies to lossy formats such as JPEG; lossless PNG ignores it.
        image.compress(format, 75, mFileOutputStream);

        // Flush and close failures are logged, not thrown to the caller.
        try {
            // 如果这个输出流存在的话
            if (mFileOutputStream != null) {
                mFileOutputStream.flush();
                mFileOutputStream.close();
            }
        } catch (IOException e) {
            SuningLog.e("", e);
        }
    }

    public static String readROMFile(String filename, Context context) throws Exception {
        String fileStr = null;
        File mFile = new File(filename);

        FileInputStream fis = new FileInputStream(mFile);

        byte[] buf = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int numBytesRead = 0;

        // Copies in 1024-byte chunks until read returns -1, then decodes all bytes at once with
        // the platform default charset.
        while ((numBytesRead = fis.read(buf)) != -1) {
            baos.write(buf, 0, numBytesRead);
        }
        byte[] data = baos.toByteArray();

        fis.close();
        baos.close();
        fileStr = new String(data);
        return fileStr;
    }

    public static String getCacheDirectory() {
        // The app's external cache directory with a trailing separator, so callers can append file
        // names directly.
        String cacheFileDir = SuningApplication.getInstance()
                .getExternalCacheDir()
                + File.separator;
        File cacheDir = new File(cacheFileDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheFileDir;
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean isExistSdCard() {
        return true;
    }
}
