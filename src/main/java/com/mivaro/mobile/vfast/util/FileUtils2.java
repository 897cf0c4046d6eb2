/*
 * Static file helpers: recursive deletion, extracting a zip archive into a directory, and
 * computing a file's MD5 as lowercase hex. getFileMd5 hashes the file's bytes and passes the
 * digest to bytesToHex. unzip and getFileMd5 log failures and report them as false or null instead
 * of throwing, and both log their elapsed time in seconds.
 */
package com.mivaro.mobile.vfast.util;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Description : 文件工具类</br>
 */
public class FileUtils2 {

    public static List<File> files = new ArrayList<File>();

    /**
     * Children are deleted before the directory itself because File.delete only removes an empty
     * directory.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns false for a null or empty argument or an IOException, and true otherwise, including
     * when entries were skipped by the directory check below.
     */
    public static boolean unzip(final String zipFile, final String location) {
        if (TextUtils.isEmpty(zipFile) || TextUtils.isEmpty(location)) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        boolean result = false;
        FileInputStream fin = null;
        ZipInputStream zin = null;
        FileOutputStream fout = null;
        try {
            File locationFile = new File(location);
            if (!locationFile.exists()) {
                locationFile.mkdirs();
            }
            // entries must stay inside the target directory
            String targetRoot = locationFile.getCanonicalPath() + File.separator;
            fin = new FileInputStream(zipFile);
            zin = new ZipInputStream(fin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                String zipFileName = ze.getName();
                if (ze.isDirectory()) {
                    // Directory entry names end in '/', so the last character is dropped: "img/"
                    // becomes "img".
                    String entryName = zipFileName.substring(0, zipFileName.length() - 1);
                    File entryFile = new File(location + File.separator + entryName);
                    // The canonical path resolves "..": with location /data/res, an entry "../x/"
                    // resolves to /data/x, which does not start with "/data/res/" and is skipped.
                    // The trailing separator on targetRoot also rejects a sibling such as
                    // /data/res2.
                    if (!entryFile.getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    entryFile.mkdirs();
                } else {
                    // Parent directories are created here, since a file may be listed before its
                    // directory entry or without one.
                    File pathFile = new File(location + File.separator + zipFileName);
                    if (!pathFile.getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    pathFile.getParentFile().mkdirs();
                    // createNewFile returns false for an existing file, and the FileOutputStream
                    // then truncates and overwrites it.
                    pathFile.createNewFile();
                    fout = new FileOutputStream(pathFile);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive, so this loop copies exactly one entry.
                    while ((count = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                        fout.flush();
                    }
                    fout.close();
                    // Clearing fout after closing it keeps the finally block from closing it
                    // again, while a stream left open by a failed write is still set and gets
                    // closed there.
                    fout = null;
                }
            }
            result = true;
        } catch (FileNotFoundException e) {
            SuningLog.e("UNZIP FILE FAIL", e);
        } catch (IOException e) {
            SuningLog.e("UNZIP FILE FAIL", e);
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
                if (zin != null) {
                    zin.close();
                }
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                SuningLog.e("UNZIP FILE FAIL", e);
            }
        }
        // Elapsed milliseconds divided by 1000f, so 1500 ms is logged as "1.5s".
        float time = (System.currentTimeMillis() - startTime) / 1000f;
        SuningLog.i("total unzip time:", time + "s by" + zipFile);
        return result;
    }

    public static String getFileMd5(File file) {
        long startTime = System.currentTimeMillis();
        // Returns null for a directory or a path that does not exist.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        String md5 = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Only the len bytes actually read are hashed, so a short final chunk does not feed
            // stale buffer bytes into the digest.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            SuningLog.e("GET FILE MD5 FAIL", e);
            return null;
        }
        md5 = bytesToHex(digest.digest());
        float time = (System.currentTimeMillis() - startTime) / 1000f;
        SuningLog.i("total get md5 time:", time + "s by" + file.getAbsolutePath());
        return md5;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff maps the signed byte to 0–255 and a single hex digit gets a
                // leading 0: byte -1 gives "ff" and byte 10 gives "0a". A 16-byte MD5 digest
                // therefore yields 32 characters, and null or empty input returns null rather than
                // "".
                int digital = 0xff & bytes[i];
                String hstr = Integer.toHexString(digital);
                if (hstr.length() < 2) {
                    md5str.append(0);
                }
                md5str.append(hstr);
            }
        } else {
            return null;
        }
        return md5str.toString();
    }

}
