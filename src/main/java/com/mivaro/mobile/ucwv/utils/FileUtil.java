/*
 * Static helpers for files on the device: delete files and directory trees, collect files by name
 * suffix, format sizes and percent-encode text, build and create storage directories, append text
 * lines, unzip archives and compute MD5 hex digests. Each directory getter puts its folder under
 * the app folder on external storage when it is mounted, otherwise under the app's /data/data
 * cache, and calls mkdirs before returning the path. The suffix search keeps its results in the
 * shared static listFile, which only the outermost call resets. Failures are mostly logged and
 * reported as null, false or an empty string instead of being thrown.
 */
package com.mivaro.mobile.ucwv.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * Flag values that getStoragePathByType maps to a storage directory; any other value falls
     * back to the icon directory.
     */
    public static final int ICON_FILE = 1;
    public static final int SCREENSHOT_FILE = 2;
    public static final int APK_FILE = 3;
    public static final int Top_Gallery_Pic = 4;

    private static final String TAG = "FileUtil";


    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        // Returns false for null or a missing path, otherwise whatever File.delete reports.
        if (file == null || !file.exists()) {
            return false;
        }
        return file.delete();
    }

    public static boolean deleteFileSafely(File oldPath) {
        if (oldPath == null || !oldPath.exists()) {
            return false;
        }
        // The file is first renamed to its own path plus the current millisecond time, then the
        // renamed copy is deleted.
        File to = new File(oldPath.getAbsolutePath() + System.currentTimeMillis());
        // The rename result is not checked; if the rename fails, "to" does not exist and the
        // delete below returns false.
        oldPath.renameTo(to);
        return to.delete();
    }

    /**
     * Shared result list of the suffix search. Recursive calls append to it, and each top-level
     * search swaps in a new list, so a list returned earlier is not cleared by later searches.
     */
    public static List<File> listFile = new ArrayList<File>();

    /**
     * 按后缀名递归查找目录下的文件
     */

    public static List<File> searchFilesBySuffix(String filePath, String suffix) {
        // Starts a top-level search, which resets listFile before walking the tree.
        return searchFilesBySuffix(filePath, suffix, true);
    }


    /**
     * Walks filePath depth first and returns listFile, or null if any exception is logged. Nested
     * calls pass isRecursion false, so they add to the list the outer call created instead of
     * replacing it.
     */
    private static List<File> searchFilesBySuffix(String filePath, String suffix, boolean isRecursion) {
        try {
            if (isRecursion) {
                listFile = new ArrayList<File>();
            }
            File file = new File(filePath);
            File[] files = file.listFiles();
            // A missing path, a plain file or an empty directory yields the list as collected so
            // far, which is empty for a top-level call.
            if (null == files || files.length == 0) {
                return listFile;
            } else {
                for (File file2 : files) {
                    if (file2.isDirectory()) {
                        // The nested call's return value is ignored because it adds to the same
                        // static list.
                        searchFilesBySuffix(file2.getAbsolutePath(), suffix, false);
                    } else {
                        if (file2.isFile() && file2.canRead()) {
                            // A null or empty suffix accepts every readable file.
                            if (suffix == null || suffix.equals("")) {
                                listFile.add(file2);
                            } else {
                                String filename = file2.getName();
                                // Names are lowercased before the endsWith test, so only a
                                // lowercase suffix can match; for example ".PNG" matches nothing,
                                // while ".png" matches "A.PNG".
                                filename = filename.toLowerCase();
                                if (filename.endsWith(suffix)) {
                                    listFile.add(file2);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SuningLog.e(TAG, e);
            return null;
        }
        return listFile;
    }


    /**
     * format the size of the file
     */

    public static String formatFileSize(int filesize) {
        // Picks the largest unit the size reaches (1024-based) and keeps two decimals by cutting
        // the float's text, not by rounding. Example: 1536 gives 1.5, its text "1.5" has the dot
        // at index 1, and "1.5000".substring(0, 4) becomes "1.50KB".
        String fileSizeStr = null;

        if (filesize >= 1073741824) {
            float f = ((float) filesize) / 1073741824;
            int index = String.valueOf(f).indexOf(".");
            // Appending "000" keeps the cut to dot index + 3 in range when the float text has only
            // one decimal.
            fileSizeStr = (f + "000").substring(0, index + 3) + "GB";
        } else if (filesize >= 1048576) {
            float f = ((float) filesize) / 1048576;
            int index = String.valueOf(f).indexOf(".");
            fileSizeStr = (f + "000").substring(0, index + 3) + "MB";
        } else if (filesize >= 1024) {
            float f = ((float) filesize) / 1024;
            int index = String.valueOf(f).indexOf(".");
            fileSizeStr = (f + "000").substring(0, index + 3) + "KB";
        } else if (filesize < 1024) {
            fileSizeStr = Integer.toString(filesize) + "B";
        }
        return fileSizeStr;
    }

    /**
     * Returns the text after the last '/', or the whole path when there is no '/'.
     */
    private static String getApkFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Copies chars from 0 to 255 unchanged and turns every other char into %XX escapes of its
     * UTF-8 bytes.
     */
    public static String toUtf8String(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Example: 'a' is copied as is, while U+4E2D becomes the bytes E4 B8 AD and is written
            // as "%E4%B8%AD".
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b = new byte[0];
                try {
                    b = Character.toString(c).getBytes("utf-8");
                } catch (Exception ex) {
                }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so adding 256 turns a negative byte into 128..255.
                    // The bytes of chars above 255 are all at least 0x80, so each escape gets two
                    // hex digits.
                    int k = b[j];
                    if (k < 0) {
                        k += 256;
                    }
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 判断SD卡是否存在
     */
    public static boolean isExistSDcard() {
        boolean bool = false;
        String status = Environment.getExternalStorageState();
        // Only the fully mounted state counts; a read-only mount or a missing card gives false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            bool = true;
        }
        return bool;
    }


    /**
     * 删除文件或目录
     */
    public static void deleteDirOrFile(File f) {
        // Children are deleted first because File.delete fails on a directory that is not empty.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirOrFile(file);
                }
            }
        }
        // Runs for plain files and for directories whose contents were removed; the result is not
        // checked, so failures pass silently.
        f.delete();
    }

    /**
     * Maps one of the flag constants to its directory getter; each getter creates the directory
     * before returning its path.
     */
    public static String getStoragePathByType(Context context, int flag) {
        String path = null;
        switch (flag) {
            case ICON_FILE:
                path = getSoftwareLOGOPath(context);
                break;
            case SCREENSHOT_FILE:
                path = getScreenShotPath(context);
                break;
            case APK_FILE:
                path = getSoftwareFilePath(context);
                break;
            case Top_Gallery_Pic:
                path = getTop_Gallery_PicPath(context);
                break;
            default:
                path = getSoftwareLOGOPath(context);
                break;
        }
        return path;
    }

    /**
     * 自动获取程序的存储路径（优先使用sd卡作为存储）
     */
    public static String getSoftwareFilePath(Context context) {
        // The path ends with "/" in both branches, so callers can append a file name directly. The
        // mkdirs result is ignored, so the directory may still be missing if creation fails.
        String softwarePath;
        if (isExistSDcard()) {
            softwarePath = getSDcardSoftWarePath();
        } else {
            softwarePath = getDataSoftWarePath(context);
        }
        File file = new File(softwarePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return softwarePath;
    }

    /**
     * Same pattern as the other directory getters: external folder when mounted, otherwise the app
     * cache "pic" folder, created if absent.
     */
    public static String getGuaranteePicFilePath(Context context) {
        String guaranteePicPath;
        if (isExistSDcard()) {
            guaranteePicPath = getSDcardGuaranteePicPath();
        } else {
            guaranteePicPath = getDataGuaranteePicPath(context);
        }
        File file = new File(guaranteePicPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return guaranteePicPath;
    }

    /**
     * 获取sd卡上的 guaranteePic 图片目录
     */
    private static String getSDcardGuaranteePicPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/guaranteePic/";
    }

    /**
     * 获取data/data/包名下的图片存储位置
     */
    private static String getDataGuaranteePicPath(Context context) {
        // Builds the internal path by hand from the package name and does not ask the Context for
        // its cache directory.
        return "/data/data/" + context.getPackageName() + "/cache/" + "pic" + "/";
    }

    /**
     * The folder used for icon files and for unknown flags in getStoragePathByType.
     */
    public static String getSoftwareLOGOPath(Context context) {
        String softwarePath;
        if (isExistSDcard()) {
            softwarePath = getSDcardSoftWarIconPath();
        } else {
            softwarePath = getDataSoftWareIconPath(context);
        }
        File file = new File(softwarePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return softwarePath;
    }

    /**
     * The external screenshot folder is used when the card is mounted, otherwise the internal
     * cache one.
     */
    public static String getScreenShotPath(Context context) {
        String screenShotPath;
        if (isExistSDcard()) {
            screenShotPath = getSDcardScreenShotPath();
        } else {
            screenShotPath = getDataScreenShotPath(context);
        }
        File file = new File(screenShotPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return screenShotPath;
    }

    /**
     * The top gallery picture folder follows the same choice between external storage and the
     * internal cache.
     */
    public static String getTop_Gallery_PicPath(Context context) {
        String topPicPath;
        if (isExistSDcard()) {
            topPicPath = getSDcardTop_Gallery_PicPath();
        } else {
            topPicPath = getDataTop_Gallery_PicPath(context);
        }
        File file = new File(topPicPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return topPicPath;
    }

    /**
     * Returns null when no card is mounted; otherwise the cache path already ends with "/", so
     * this yields ".../.cache/localFileCache" with no trailing slash.
     */
    public static String getLocalFileCachePath() {
        String cacheDir = getCacheDir();
        if (cacheDir != null) {
            cacheDir += "localFileCache";
        }
        return cacheDir;
    }

    public static String getCacheDir() {
        // Unlike the other getters there is no internal fallback: path stays null unless external
        // storage is mounted.
        String path = null;
        if (isExistSDcard()) {
            path = getSDcardCacheDir();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    public static String getPicName(String url) {
        // A null url gives ""; any other url gives 32 lowercase hex chars usable as a file name.
        if (url == null) {
            return "";
        }
        return toMD5(url);
    }


    /**
     * 获取sd卡缓存目录
     */
    private static String getSDcardCacheDir() {
        // The leading dot in ".cache" marks the folder as hidden on Unix-like systems.
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/.cache/";
    }


    /**
     * Hashes the string's bytes in the platform default charset; if MD5 is unavailable, logs and
     * returns "".
     */
    private static String toMD5(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());
            url = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            SuningLog.e(TAG, e);
            url = "";
        }
        return url;
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first; for example 0x0A gives "0a" and
     * -1 gives "ff".
     */
    private static String toHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer(32);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xF0 drops the sign bits that come from promoting the byte to int, so
            // the shift yields 0..15.
            hex.append(Character.forDigit((bytes[i] & 0xF0) >> 4, 16));
            hex.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return hex.toString();
    }


    /**
     * 获取sd卡软件目录
     */
    private static String getSDcardSoftWarePath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/apk/";
    }

    /**
     * 获取data/data/包名的软件存储位置
     */
    public static String getDataSoftWarePath(Context context) {
        // Public, unlike the other internal path builders; the returned path is not created here.
        return "/data/data/" + context.getPackageName() + "/cache/apk/";
    }

    /**
     * 获取sd卡软件ICON目录
     */
    private static String getSDcardSoftWarIconPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/icon_wv/";
    }

    /**
     * 获取data/data/包名的软件ICON存储位置
     */
    private static String getDataSoftWareIconPath(Context context) {
        return "/data/data" + "/" + context.getPackageName() + "/cache/icon_wv/";
    }

    /**
     * 获取sd卡软件截图目录
     */
    private static String getSDcardScreenShotPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/screenshot/";
    }

    /**
     * 获取data/data/包名的软件截图存储位置
     */
    private static String getDataScreenShotPath(Context context) {
        return "/data/data" + "/" + context.getPackageName() + "/cache/screenshot/";
    }

    private static String getSDcardTop_Gallery_PicPath() {
        return Environment.getExternalStorageDirectory() + "/suning.ebuy/topGalleryPic/";
    }

    private static String getDataTop_Gallery_PicPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache/topGalleryPic/";
    }

    /**
     * 获取软件数据存储路径
     */
    public static String getLocalDataPath(Context context) {
        // The base app data directory, returned without a trailing slash, unlike the folder
        // getters.
        return "/data/data" + "/" + context.getPackageName();
    }

    /**
     * 将字符串追加写入文件并换行
     */

    public static void writeStringToFile(String s, String str) {
        // Ensures the external exception folder exists; the target path str does not have to be
        // inside it.
        createExDir();
        File f_log = new File(str);
        BufferedWriter buff = null;
        try {
            // The true flag opens the file in append mode, so each call adds s plus a line break
            // at the end of the file.
            buff = new BufferedWriter(new FileWriter(f_log, true));
            buff.write(s);
            buff.newLine();
        } catch (IOException e) {
            // Write errors are dropped silently; the finally block still closes the writer.
            return;
        } finally {
            if (buff != null) {
                try {
                    buff.close();
                } catch (IOException e) {

                }
            }
        }
    }


    /**
     * Same behaviour as writeStringToFile: append s and a line break, ignore IO errors.
     */
    public static void writeStringToOneFile(String s, String str) {
        createExDir();
        File f_log = new File(str);
        BufferedWriter buff = null;
        try {
            buff = new BufferedWriter(new FileWriter(f_log, true));
            buff.write(s);
            buff.newLine();
        } catch (IOException e) {
            return;
        } finally {
            if (buff != null) {
                try {
                    buff.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Returns a new empty file at path. A missing parent directory makes createNewFile throw.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        SuningLog.e("---file name---" + path);
        // A missing path is simply created.
        if (!checkFileExist(file)) {
            if (file.createNewFile()) {
                return file;
            } else {
                throw new IOException("create file fail.");
            }
        }
        // An existing regular file is deleted and recreated empty. An existing directory is not
        // deleted, and createNewFile returns false for it, so that case ends in the "create file
        // fail." exception.
        if (file.isDirectory() || file.delete()) {
            if (file.createNewFile()) {
                return file;
            } else {
                throw new IOException("create file fail.");
            }
        } else {
            throw new IOException("delete file fail.");
        }
    }

    /**
     * Null counts as not existing.
     */
    public static boolean checkFileExist(File f) {
        boolean bool = false;
        if (f == null)
            return bool;
        if (f.exists())
            bool = true;
        return bool;
    }

    /**
     * 在sd卡上创建 exception 目录
     */


    public static void createExDir() {
        // Does nothing when external storage is not mounted.
        if (FileUtil.isExistSDcard()) {
            File f = new File(
                    Environment.getExternalStorageDirectory() + "/suning.ebuy/exception");
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }

    /**
     * Extracts every entry of the zip at zipZileString under outPathString and returns true only
     * if no IOException occurred. Files written before a failure are left in place.
     */
    public static boolean unZipFolder(String zipZileString,
                                      final String outPathString) {
        long begin = System.currentTimeMillis();
        boolean isRet = true;
        // An empty archive or output path returns false at once, without logging the time.
        if (!TextUtils.isEmpty(zipZileString) && !TextUtils.isEmpty(outPathString)) {
            FileOutputStream fileOut = null;
            FileInputStream inputStream = null;
            ZipInputStream zipIn = null;
            try {
                File baseDir = new File(outPathString);
                if (!baseDir.exists()) baseDir.mkdirs();
                // The canonical base plus a trailing separator is the prefix every entry must
                // keep; the separator stops a sibling such as "out2" from passing as inside "out".
                String basePath = baseDir.getCanonicalPath() + File.separator;
                inputStream = new FileInputStream(zipZileString);
                zipIn = new ZipInputStream(inputStream);
                ZipEntry entry = null;

                while ((entry = zipIn.getNextEntry()) != null) {
                    String temp = entry.getName();

                    if (entry.isDirectory()) {
                        // Directory entry names end with "/", which is dropped before the folder
                        // is built.
                        String name = temp.substring(0, temp.length() - 1);
                        File dir = new File(outPathString + File.separator + name);
                        // 跳过指向解压目录之外的条目
                        if (!dir.getCanonicalPath().startsWith(basePath)) {
                            continue;
                        }
                        dir.mkdirs();

                    } else {
                        // Entry names may contain subfolders, so the target is resolved relative
                        // to the output path and checked against basePath before anything is
                        // written.
                        File newFile = new File(outPathString + File.separator + temp);
                        // 跳过指向解压目录之外的条目
                        if (!newFile.getCanonicalPath().startsWith(basePath)) {
                            continue;
                        }
                        // Parent folders are created because a file entry can come before its
                        // directory entry, or the archive may have no directory entry at all.
                        File parentDir = newFile.getParentFile();
                        if (parentDir != null && !parentDir.exists()) {
                            parentDir.mkdirs();
                        }
                        newFile.createNewFile();
                        fileOut = new FileOutputStream(newFile);
                        // Copies the current entry in 1 KB chunks; read returns -1 at the end of
                        // this entry, not at the end of the archive.
                        int buffer = 1024;
                        byte[] bytes = new byte[buffer];
                        int len = 0;
                        while ((len = zipIn.read(bytes)) != -1) {
                            fileOut.write(bytes, 0, len);
                            fileOut.flush();
                        }
                        // Closed once per entry. The finally block closes the last stream again,
                        // which has no effect on a stream that is already closed.
                        fileOut.close();
                    }
                }
            } catch (FileNotFoundException e) {
                SuningLog.e("UNZIP FILE FAIL", e);
                // A missing archive ends up here and gives false.
                isRet = false;
            } catch (IOException e) {
                SuningLog.e("UNZIP FILE FAIL", e);
                isRet = false;
            } finally {
                try {
                    if (null != inputStream) inputStream.close();
                    if (null != zipIn) zipIn.close();
                    if (null != fileOut) fileOut.close();
                } catch (IOException e) {
                    SuningLog.e("UNZIP FILE FAIL", e);
                }

            }
        } else {
            return false;
        }
        long end = System.currentTimeMillis();
        // Logs the elapsed time in seconds with the archive path for both success and failure.
        SuningLog.i("total unzip time:", ((float) (end - begin) / 1000) + "s by" + zipZileString);
        return isRet;
    }


    /**
     * 计算文件的 md5 值
     */
    public static String getFileMD5(File file) {
        long begin = System.currentTimeMillis();
        // Missing paths and directories return null.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Feeds the file to the digest 1 KB at a time, so the whole file is never held in
            // memory.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            SuningLog.e("GET FILE MD5 FAIL", e);
            // Any read or digest error is logged and reported as null.
            return null;
        }

        // Gives 32 lowercase hex chars for the 16-byte MD5 digest.
        String fileMD5String = bytesToHexString(digest.digest());
        long end = System.currentTimeMillis();
        SuningLog.i("total get md5 time:", ((float) (end - begin) / 1000) + "s by" + file.getAbsolutePath());
        return fileMD5String;
    }


    /**
     * 字节数组转换为16进制表示的字符串
     *
     * @param bytes 字节数组
     * @return 16进制字符串，数组为空时返回 null
     */
    public static String bytesToHexString(byte[] bytes) {
        // Null or empty input gives null, not "".
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative bytes to 128..255, so -1 becomes "ff".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // toHexString drops leading zeros, so values below 16 get a "0" first; for example 5
            // becomes "05".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
