/*
 * Runs one command line through a child sh process and returns its standard output as a string.
 * execShell feeds the command and manages the process, and readStream collects the output. Null
 * comes back for an empty command or any exception, and the finally block closes the streams and
 * destroys the process.
 */
package com.mivaro.mobile.epa.riskinfomodule.util.shell;

import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Shell命令执行工具类
 */

public class ShellCommandUtil {
    /**
     * 执行shell指令
     *
     * @param cmd 指令
     * @return 返回输出
     */
    public static String execShell(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return null;
        }
        Process process = null;
        BufferedOutputStream os = null;
        BufferedInputStream br = null;
        try {
            // The shell starts with no arguments, so the command reaches it on standard input.
            process = Runtime.getRuntime().exec("sh");
            os = new BufferedOutputStream(process.getOutputStream());
            br = new BufferedInputStream(process.getInputStream());
            os.write(cmd.getBytes());
            os.write('\n');
            os.flush();
            // Closing standard input ends the shell's script, so sh exits after the one command
            // and waitFor can return.
            os.close();

            // Output is read only after the process has ended, and standard error is never read.
            process.waitFor();
            return readStream(br);

        } catch (Exception ex) {
            LogUtils.logException(ex);
        } finally {
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtils.logException(e);
                }
            }

            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogUtils.logException(e);
                }
            }

            if (null != process) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * Reads in 512-byte chunks and stops at the first read that returns fewer than 512 bytes,
     * whether that is end of stream (-1) or a short chunk. For example, 700 bytes arriving as 512
     * and then 188 take two reads.
     */
    private static String readStream(BufferedInputStream br) {
        String ret = "";
        if (br == null) {
            return ret;
        }
        byte[] buf = new byte[512];
        StringBuilder sb = new StringBuilder();
        while (true) {
            try {
                int len = br.read(buf);
                if (len > 0) {
                    sb.append(new String(buf, 0, len));
                }
                if (len < 512) {
                    break;
                }
            } catch (Exception ex) {
                LogUtils.logException(ex);
                break;
            }
        }
        ret = sb.toString();
        return ret;
    }
}
