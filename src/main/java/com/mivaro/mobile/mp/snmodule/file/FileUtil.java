/*
 * Static helpers that write a byte array or stream into a file, copy one file to another, close
 * streams quietly, delete a file or directory tree, and turn bytes into hex text. Both save and
 * the file-to-file copy wrap their source in a stream and pass it to the stream copy. The stream
 * copy prepares the target with makeCopySure and then moves the data in 8 KB chunks through
 * buffered streams. Failures come back as false rather than exceptions, so callers learn only
 * whether the copy happened, not why it failed.
 */
package com.mivaro.mobile.mp.snmodule.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * 保存到文件
     */
    public static boolean save(byte[] bytes, File tempFile) {
        if (bytes == null) {
            return false;
        }

        boolean isSuccessed = false;
        try {
            InputStream isSream = new ByteArrayInputStream(bytes);
            try {
                isSuccessed = copy(isSream, tempFile);
            } finally {
                isSream.close();
            }
        } catch (IOException e) {

        }

        return isSuccessed;
    }

    /**
     * 拷贝文件,返回值说明文件是否被拷贝
     */
    public static boolean copy(File srcFile, File destFile) {
        if (srcFile == null) {
            return false;
        }

        if (!srcFile.exists()) {
            return false;
        }

        if (!srcFile.canRead()) {
            return false;
        }

        boolean isSuccessed = false;
        try {
            // An IOException here, such as failing to open the source, skips the copy and leaves
            // the result false.
            InputStream isSream = new FileInputStream(srcFile);
            try {
                isSuccessed = copy(isSream, destFile);
            } finally {
                // The stream copy has already closed this stream in its finally block; closing a
                // FileInputStream a second time has no effect.
                isSream.close();
            }
        } catch (IOException e) {

        }

        return isSuccessed;
    }

    /**
     * 拷贝文件,返回值说明文件是否被拷贝
     */
    public static boolean copy(InputStream srcStream, File destFile) {
        if (!makeCopySure(destFile)) {
            return false;
        }
        if (srcStream == null || destFile == null) {
            return false;
        }
        //如果文件已经存在，采用覆盖方式拷贝，即先删除，后拷贝
        if (destFile.exists()) {
            // makeCopySure has already deleted an existing destination, so this delete only acts
            // if the file appeared again in the meantime.
            destFile.delete();
        }
        BufferedInputStream inStream = null;
        FileOutputStream outStream = null;
        BufferedOutputStream outBuffStream = null;
        try {
            inStream = new BufferedInputStream(srcStream);
            outStream = new FileOutputStream(destFile);
            outBuffStream = new BufferedOutputStream(outStream);

            // read returns up to 8192 bytes, or -1 at the end of the stream. Only readCount bytes
            // are written, so the last partial chunk leaves no stale buffer bytes behind; for
            // example, an 8292-byte source is written as 8192 bytes and then 100 bytes.
            final byte[] bufferBytes = new byte[8192];
            int readCount = 0;
            while ((readCount = inStream.read(bufferBytes)) != -1) {
                outBuffStream.write(bufferBytes, 0, readCount);
            }
            outStream.flush();
            // This buffered flush is the one that pushes the last buffered bytes through to the
            // file.
            outBuffStream.flush();

            return true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Every stream is closed here, including the caller's source, and any error while
            // closing is ignored.
            closeStream(srcStream);
            closeStream(inStream);
            closeStream(outStream);
            closeStream(outBuffStream);
        }

        // This line is reached only after an IOException was caught, and the destination may then
        // hold partial data.
        return false;
    }

    /**
     * 关闭流
     *
     */
    public static void closeStream(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {

        }
    }

    //从文件存储中删除目录（递归）
    public static boolean deleteFile(File fileOrDirectory) {
        // Deletion is depth-first because File.delete only removes an empty directory. The first
        // child that fails stops the walk and returns false, leaving the remaining entries in
        // place.
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean status = deleteFile(new File(fileOrDirectory, children[i]));
                if (!status) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();

    }

    /**
     * 如果目标文件存在，删除，以便进行文件拷贝；不存在，看看所在目录是否存在，不存在，则创建所在目录
     */
    protected static boolean makeCopySure(File destFile) {
        if (destFile.exists()) {
            return destFile.delete();
        } else {
            File parentDirectory = destFile.getParentFile();
            if (parentDirectory == null) {
                return true;
            }

            if (parentDirectory.exists()) {
                return true;
            }

            return parentDirectory.mkdirs();
        }
    }

    /**
     * 字节数组转十六进制字符串
     */
    protected static String bytesToHexString(byte[] src) {
        StringBuffer stringBuffer = new StringBuffer(src.length);

        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255. Padding then gives two
            // characters per byte; for example, -1 becomes "ff" and 5 becomes "05".
            String hexInt = Integer.toHexString(src[i] & 0x00FF);
            if (hexInt.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexInt);
        }

        return stringBuffer.toString();

    }
}
