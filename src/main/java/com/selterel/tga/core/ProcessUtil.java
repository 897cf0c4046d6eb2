package com.selterel.tga.core;

import android.os.Process;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The running process: its id and its name (the host's package name in the main process,
 * "package:name" in the others).
 */
public class ProcessUtil {

    public static int getMyProcessId() {
        return Process.myPid();
    }

    /** The name of the process with the id, read from /proc; null when it cannot be read. */
    public static String getProcessName(int pid) {
        try (InputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int length = 0;
            int n;
            while (length < buffer.length && (n = in.read(buffer, length, buffer.length - length)) > 0) {
                length += n;
            }
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }
}
