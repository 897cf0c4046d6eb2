package com.mivaro.sastatistics.tools;

import java.io.FileInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file's content, as lower-case hex; "" if it can't be read.
 */
final class FileDigest {

    private FileDigest() {
    }

    static String getDigest(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.debug("digest failed: " + e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
