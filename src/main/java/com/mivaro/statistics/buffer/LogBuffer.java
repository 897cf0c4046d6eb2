package com.mivaro.statistics.buffer;

import android.content.Context;

import com.mivaro.statistics.service.StatisticsService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The agent's own log lines, kept in memory and saved to one log file a day in the app's
 * "cloudyTrace_log" folder.
 */
public final class LogBuffer {

    private static final int MAX_BUFFER = 64 * 1024;

    public static final StringBuffer buffer = new StringBuffer();

    private LogBuffer() {
    }

    public static void append(String tag, String msg) {
        buffer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(tag).append(": ").append(msg).append('\n');
        if (buffer.length() > MAX_BUFFER) {
            flush();
        }
    }

    /** Saves what the buffer holds to the current log file and empties it. */
    public static synchronized void flush() {
        if (buffer.length() == 0) {
            return;
        }
        String text = buffer.toString();
        buffer.setLength(0);
        save(text, currentFile());
    }

    /** Today's log file; null before the agent knows its context. */
    public static File currentFile() {
        Context context = StatisticsService.appContext;
        if (context == null) {
            return null;
        }
        File dir = context.getDir("cloudyTrace_log", Context.MODE_PRIVATE);
        return new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
    }

    /** Appends the text to the file; text that is the buffer's content leaves the buffer empty. */
    public static synchronized void save(String text, File file) {
        if (file == null || text == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(text.getBytes("UTF-8"));
            if (text.equals(buffer.toString())) {
                buffer.setLength(0);
            }
        } catch (Exception ignored) {
            // the log file is best effort
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
