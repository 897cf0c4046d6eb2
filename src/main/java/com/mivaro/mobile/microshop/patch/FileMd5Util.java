/*
 * Computes a file's MD5 and returns it as a lowercase hex string. One MessageDigest, created in
 * the static initializer, is fed the whole file through a read-only memory-mapped buffer. The
 * resulting 16 bytes are turned into 32 characters, two per byte. Because digest() resets the
 * shared digest, each call starts from an empty state.
 */
package com.mivaro.mobile.microshop.patch;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类
 */

public class FileMd5Util {
    private static MessageDigest digest = null;
    /**
     * Indexed by a 4-bit nibble value 0–15.
     */
    private static char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            SuningLog.e("MD5FileUtil messagedigest初始化失败", e);
        }
    }

    public static String computeFileMd5(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            FileChannel ch = in.getChannel();
            // Maps the file from offset 0 to its full length. The stream is closed in finally,
            // even when mapping or hashing throws.
            MappedByteBuffer byteBuffer = ch.map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            digest.update(byteBuffer);
            return toHex(digest.digest());
        } finally {
            in.close();
        }
    }

    private static String toHex(byte[] data) {
        return toHex(data, 0, data.length);
    }

    private static String toHex(byte[] b, int offset, int length) {
        // Capacity is length * 2 because every byte becomes exactly two characters.
        StringBuffer hexBuffer = new StringBuffer(length * 2);
        final int end = offset + length;
        for (int i = offset; i < end; i++) {
            appendHexByte(b[i], hexBuffer);
        }
        return hexBuffer.toString();
    }

    private static void appendHexByte(byte b, StringBuffer hexBuffer) {
        // Masking before shifting keeps the index in 0–15 despite sign extension. For example,
        // byte -1 masks to 0xf0, which shifts to 15 and gives 'f'; byte 0x3a gives '3' and then
        // 'a'.
        char high = HEX_DIGITS[(b & 0xf0) >> 4];
        char low = HEX_DIGITS[b & 0x0f];
        hexBuffer.append(high);
        hexBuffer.append(low);
    }
}
