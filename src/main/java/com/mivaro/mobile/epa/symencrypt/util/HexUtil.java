/*
 * Converts between byte arrays and hex strings of two digits per byte. bytesToHex emits upper
 * case, and hexToBytes accepts either case.
 */
package com.mivaro.mobile.epa.symencrypt.util;

/**
 * 16进制工具类。
 */
public class HexUtil {
    /**
     * 字符转Byte类。
     * <p>
     * 将16进制字符串转换为Byte数组。
     *
     * @param hexStr 要转换的字符串。
     * @return 转化后的Byte数组，格式不正确时返回null。
     */
    public static byte[] hexToBytes(String hexStr) {
        if (hexStr == null) {
            return null;
        }

        hexStr = hexStr.trim();

        int len = hexStr.length();

        // Input that is null, blank after trimming, or of odd length returns null, since each byte
        // needs exactly two digits.
        if (len <= 0 || len % 2 != 0) {
            return null;
        }

        byte[] bytes = new byte[len / 2];

        try {
            // Each pair decodes to 0..255 and the byte cast wraps it, e.g. "FF" gives 255 and then
            // -1. Any non-hex pair throws, and null is returned.
            for (int i = 0; i < hexStr.length(); i += 2) {
                // 两位一个byte,所以放在一个byte里,需要除2
                bytes[i / 2] = (byte) Integer.decode("0x" + hexStr.substring(i, i + 2)).intValue();
            }
        } catch (Exception e) {
            return null;
        }

        return bytes;
    }

    /**
     * Byte转字符串类。
     * <p>
     * 将一个Byte数组转换为大写的16进制字符串。
     *
     * @param buffer 要转换的Byte数组。
     * @return 转化后的16进制字符串。
     */
    public static String bytesToHex(byte[] buffer) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xff keeps the value within 0..255, so byte -1 gives "ff". A single
            // digit such as "a" is padded to "0a".
            String ret = Integer.toHexString(buffer[i] & 0xff);
            if (ret.length() == 1) {
                str.append("0" + ret);
            } else {
                str.append(ret);
            }
        }

        return str.toString().toUpperCase();
    }
}
