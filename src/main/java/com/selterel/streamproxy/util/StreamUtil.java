package com.selterel.streamproxy.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Times and files of the push logs. A log file or folder is named by getFormatTime(), so
 * getTimeLong reads the time back from the start of the name.
 */
public class StreamUtil {

    private static final String NAME_PATTERN = "yyyy-MM-dd-HH-mm-ss";

    /** The current time as a file name, e.g. "2020-05-01-12-30-05". */
    public static String getFormatTime() {
        return new SimpleDateFormat(NAME_PATTERN, Locale.CHINA).format(new Date());
    }

    /** The current time for a log line, e.g. "12:30:05". */
    public static String getSimpleFormatTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The time at the start of a name made by getFormatTime, in ms; 0 for another name. */
    public static long getTimeLong(String name) {
        if (TextUtils.isEmpty(name) || name.length() < NAME_PATTERN.length()) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(NAME_PATTERN, Locale.CHINA).parse(name.substring(0, NAME_PATTERN.length()));
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Appends data to the file at path, making its folder first. */
    public static void writeData2File(String path, String data) {
        writeData2File(path, Collections.singletonList(data));
    }

    /** Appends the lines, as given, to the file at path, making its folder first. */
    public static void writeData2File(String path, List<String> data) {
        if (TextUtils.isEmpty(path) || data == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            for (String line : data) {
                if (line != null) {
                    writer.write(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
