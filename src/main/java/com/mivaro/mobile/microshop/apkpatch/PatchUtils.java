package com.mivaro.mobile.microshop.apkpatch;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the new APK from the installed one and a downloaded difference file (bsdiff format "BSDIFF40":
 * a 32-byte header, then the bzip2-compressed control, difference and extra blocks).
 */
public class PatchUtils {

    private static final int HEADER_SIZE = 32;

    /**
     * @param oldApkPath the installed APK
     * @param newApkPath where the new APK is written
     * @param patchPath  the difference file
     * @return 0 when the new APK was written, -1 otherwise
     */
    public static int patch(String oldApkPath, String newApkPath, String patchPath) {
        try {
            byte[] oldData = readFile(new File(oldApkPath));
            byte[] patchData = readFile(new File(patchPath));
            byte[] newData = apply(oldData, patchData);
            if (newData == null) {
                return -1;
            }
            FileOutputStream out = new FileOutputStream(newApkPath);
            try {
                out.write(newData);
            } finally {
                out.close();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static byte[] apply(byte[] oldData, byte[] patchData) throws IOException {
        if (patchData.length < HEADER_SIZE || !"BSDIFF40".equals(new String(patchData, 0, 8, "US-ASCII"))) {
            return null;
        }
        long ctrlLen = offtin(patchData, 8);
        long diffLen = offtin(patchData, 16);
        long newSize = offtin(patchData, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE
                || HEADER_SIZE + ctrlLen + diffLen > patchData.length) {
            return null;
        }
        InputStream ctrlIn = block(patchData, HEADER_SIZE, ctrlLen);
        InputStream diffIn = block(patchData, HEADER_SIZE + ctrlLen, diffLen);
        InputStream extraIn = block(patchData, HEADER_SIZE + ctrlLen + diffLen, patchData.length - HEADER_SIZE - ctrlLen - diffLen);
        try {
            byte[] newData = new byte[(int) newSize];
            byte[] ctrlBuf = new byte[8];
            int oldPos = 0;
            int newPos = 0;
            while (newPos < newSize) {
                long[] ctrl = new long[3];
                for (int i = 0; i < 3; i++) {
                    readFully(ctrlIn, ctrlBuf, 0, 8);
                    ctrl[i] = offtin(ctrlBuf, 0);
                }
                // difference bytes, added to the old bytes at the same offset
                if (ctrl[0] < 0 || newPos + ctrl[0] > newSize) {
                    return null;
                }
                readFully(diffIn, newData, newPos, (int) ctrl[0]);
                for (int i = 0; i < ctrl[0]; i++) {
                    if (oldPos + i >= 0 && oldPos + i < oldData.length) {
                        newData[newPos + i] += oldData[oldPos + i];
                    }
                }
                newPos += ctrl[0];
                oldPos += ctrl[0];
                // extra bytes, copied as they are
                if (ctrl[1] < 0 || newPos + ctrl[1] > newSize) {
                    return null;
                }
                readFully(extraIn, newData, newPos, (int) ctrl[1]);
                newPos += ctrl[1];
                oldPos += ctrl[2];
            }
            return newData;
        } finally {
            ctrlIn.close();
            diffIn.close();
            extraIn.close();
        }
    }

    private static InputStream block(byte[] data, long offset, long length) throws IOException {
        return new BZip2CompressorInputStream(new ByteArrayInputStream(data, (int) offset, (int) length));
    }

    /** An 8-byte little-endian sign-and-magnitude number, as bsdiff writes it. */
    private static long offtin(byte[] buf, int offset) {
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (buf[offset + i] & 0xFF);
        }
        if ((buf[offset + 7] & 0x80) != 0) {
            y = -y;
        }
        return y;
    }

    private static void readFully(InputStream in, byte[] buf, int offset, int length) throws IOException {
        new DataInputStream(in).readFully(buf, offset, length);
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            new DataInputStream(in).readFully(data);
        } finally {
            in.close();
        }
        return data;
    }
}
