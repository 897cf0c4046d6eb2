package com.mivaro.statistics.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running app: its process, the page shown and the one before, counters since the last send
 * and a snapshot of memory use (run_data).
 */
public final class RunInfo {

    public static ProcessInfo processInfo = new ProcessInfo("", Process.myPid(), true);

    public static volatile String currentPage = "";
    public static volatile String previousPage = "";

    /** Counters since the last sys-info send, by name. */
    public static final Map<String, Integer> stats = new ConcurrentHashMap<String, Integer>();

    private static JSONObject snapshot = new JSONObject();

    private RunInfo() {
    }

    public static void init(Context context) {
        int pid = Process.myPid();
        String name = context.getPackageName();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                    }
                }
            }
        } catch (Exception ignored) {
            // the package name stands for the process
        }
        processInfo = new ProcessInfo(name, pid, name.equals(context.getPackageName()));
    }

    /** A page was shown. */
    public static void pageShown(String page) {
        previousPage = currentPage;
        currentPage = page == null ? "" : page;
        Integer count = stats.get("pageCount");
        stats.put("pageCount", count == null ? 1 : count + 1);
    }

    /** Takes a new snapshot of the run data. */
    public static synchronized void update() {
        JSONObject data = new JSONObject();
        try {
            Runtime runtime = Runtime.getRuntime();
            data.put("javaHeapUsed", runtime.totalMemory() - runtime.freeMemory());
            data.put("javaHeapMax", runtime.maxMemory());
            data.put("nativeHeapUsed", Debug.getNativeHeapAllocatedSize());
            data.put("threadCount", Thread.activeCount());
            data.put("currentPage", currentPage);
            for (Map.Entry<String, Integer> entry : stats.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {
            // numbers and strings only
        }
        snapshot = data;
    }

    public static synchronized JSONObject current() {
        return snapshot;
    }

    /** The process the agent runs in. */
    public static final class ProcessInfo {
        private final String name;
        private final int pid;
        private final boolean mainProcess;

        ProcessInfo(String name, int pid, boolean mainProcess) {
            this.name = name;
            this.pid = pid;
            this.mainProcess = mainProcess;
        }

        public String getName() {
            return name;
        }

        public int getPid() {
            return pid;
        }

        public boolean isMainProcess() {
            return mainProcess;
        }
    }
}
