package com.mivaro.statistics.tools;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.statistics.beans.ErrorBean;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.beans.SysData;
import com.mivaro.statistics.config.SdkSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the instrumentation: the time stamps of the recorded phases and the resolved server
 * address of a request, the ids of traces and sessions, the switches of the server's settings and
 * the text forms of the collected records.
 */
public final class AgentUtils {

    private static final Random RANDOM = new Random();
    private static final Pattern ERRNO = Pattern.compile("\\b(E[A-Z]{2,})\\b");

    private AgentUtils() {
    }

    /** Now in ms, the unit of every phase time of an entry. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Keeps the first resolved address as the server IP of the entry. */
    public static void recordDnsAddresses(InetAddress[] addresses, HttpInformationEntry entry) {
        if (entry == null || addresses == null || addresses.length == 0 || addresses[0] == null) {
            return;
        }
        entry.setServerIP(addresses[0].getHostAddress());
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Now in ms as text, the form of every record's time. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** A clock for time windows that does not jump with the wall clock (ms). */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    /** The time of a page trace entry. */
    public static String getTraceTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A time the app measured (ms), moved by the stored difference to the server's clock; 0 stays 0. */
    public static long convertTime(long time) {
        if (time <= 0) {
            return 0;
        }
        try {
            return time + Long.parseLong(StatisticsService.getInstance().getDifferTime());
        } catch (NumberFormatException e) {
            return time;
        }
    }

    public static String createTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String createTraceKey() {
        return UUID.randomUUID().toString();
    }

    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The stored session id of the app ("" before the first session). */
    public static String getSessionId() {
        DataStore store = StatisticsService.getInstance().getDataStore();
        return store == null ? "" : store.get("sessionID", "");
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** URL-encoded UTF-8 text; "" for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static String describeException(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** The errno name an I/O error message carries (ECONNREFUSED ...), "" when none. */
    public static String getErrorCode(Exception e) {
        Matcher matcher = ERRNO.matcher(String.valueOf(e.getMessage()));
        return matcher.find() ? matcher.group(1) : "";
    }

    /** Socket errors are kept only while socket monitoring is on. */
    public static boolean isFiltered(ErrorBean error) {
        return !StatisticsService.getInstance().isSocketEnabled();
    }

    private static SdkSettings settings() {
        return StatisticsService.getInstance().getSettings();
    }

    /** Whether the agent collects: started, monitoring on and the server's sample switch on. */
    public static boolean isEnabled() {
        StatisticsService service = StatisticsService.getInstance();
        return service.context != null && service.isMonitorEnabled() && settings().getSampleSwitch() == 1;
    }

    public static boolean isCodePerfEnabled() {
        return isEnabled() && settings().isCodePerfEnabled();
    }

    public static boolean isAdrCheckEnabled() {
        return isEnabled() && settings().isAdrEnabled();
    }

    public static boolean isResumeCheckEnabled() {
        return isEnabled() && settings().isResumeCheckEnabled();
    }

    public static boolean isNativeCrashAvailable() {
        return settings().isNativeCrashEnabled();
    }

    /** Draws whether this tracing is kept, at the server's trace rate (%). */
    public static boolean isTraceSampled() {
        return isEnabled() && RANDOM.nextInt(100) < settings().getTraceRate();
    }

    /** The records' texts joined by "#@#"; "" for none. */
    public static String join(List<?> records) {
        StringBuilder sb = new StringBuilder();
        for (Object record : records) {
            if (record == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("#@#");
            }
            sb.append(record);
        }
        return sb.toString();
    }

    /** {"sys_data": sysData, name: [records]}; "" for no records. */
    public static String toJson(List<?> records, SysData sysData, String name) {
        if (records.isEmpty()) {
            return "";
        }
        try {
            JSONArray array = new JSONArray();
            for (Object record : records) {
                array.put(record instanceof JSONObject ? record : String.valueOf(record));
            }
            return new JSONObject().put("sys_data", sysData.toJson()).put(name, array).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
