package com.mivaro.mobile.mp.sloader.hotupdate;

import android.content.Context;

import com.mivaro.mobile.mp.sloader.utils.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the bundle update: unzipping the download, reading the business bundle from storage
 * and the base bundle from the app's assets, deleting and checking files.
 */
public class FileUtils {
    /** Name of the base bundle in the assets; the business bundle of a download is merged onto it. */
    // asset name not in the tree: guessed from the downloaded business.jsbundle that HotUpdate merges onto it
    static final String BASE_BUNDLE_ASSET = "base.jsbundle";

    /** Unzips the zip file into the folder; entries that would leave the folder are refused. */
    public static void decompression(String unzipDir, String zipPath) throws IOException {
        File dir = new File(unzipDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        String dirPath = dir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("Bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int read;
                    while ((read = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    public static String getJsBundleFromSDCard(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return IOUtil.readStrFromInputStream(new FileInputStream(file));
    }

    public static String getJsBundleFromAssets(Context context) throws IOException {
        InputStream is = context.getAssets().open(BASE_BUNDLE_ASSET);
        return IOUtil.readStrFromInputStream(is);
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void assertExistNotEmpty(File file) throws IOException {
        if (!file.exists() || file.length() == 0) {
            throw new IOException(file + " does not exist or is empty");
        }
    }
}
