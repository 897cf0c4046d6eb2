package com.mivaro.mobile.mp.sloader.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream reading and writing of the loader.
 */
public class IOUtil {

    /** The whole stream as UTF-8 text; the stream is closed. */
    public static String readStrFromInputStream(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(is, out);
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    /** Writes the whole stream to the file, making its folder; the stream is closed. */
    public static void writeFile(String path, InputStream is) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Can't create " + parent);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            copy(is, out);
        } finally {
            out.close();
            is.close();
        }
    }

    private static void copy(InputStream is, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
