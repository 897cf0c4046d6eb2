package com.mivaro.statistics;

import android.content.Context;

import com.mivaro.statistics.data.EntryUtils;
import com.mivaro.statistics.data.Log2;
import com.mivaro.statistics.model.SessionInfo;
import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.task.SafeRunnable;
import com.mivaro.statistics.util.RunInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's entry to the monitoring agent: new Build()...start(context) starts it; business
 * errors, custom data and pages are then recorded and sent with the agent's queues.
 */
public final class CloudytraceStatisticsProcessor {

    private static final int BUSINESS_SEND_SIZE = 20;

    private CloudytraceStatisticsProcessor() {
    }

    /**
     * Reports a failed business call: module, page (activity), error detail, error code, reason,
     * business progress, priority, users affected and type ("1" app, "2" sandbox ...).
     */
    public static void setBusiExceptionData(String module, String activity, String errDetail, String errCode,
            String reason, String busiProgress, String priority, String users, String type) {
        final StatisticsService service = StatisticsService.getInstance();
        if (!service.isReady()) {
            return;
        }
        final JSONObject entry = new JSONObject();
        try {
            entry.put("module", module == null ? "" : module);
            entry.put("activity", activity == null ? "" : activity);
            entry.put("errDetail", errDetail == null ? "" : errDetail);
            entry.put("errCode", errCode == null ? "" : errCode);
            entry.put("reason", reason == null ? "" : reason);
            entry.put("busiProgress", busiProgress == null ? "" : busiProgress);
            entry.put("priority", priority == null ? "" : priority);
            entry.put("users", users == null ? "" : users);
            entry.put("type", type == null ? "" : type);
            entry.put("time", EntryUtils.currentTime());
            entry.put("page", RunInfo.currentPage);
            entry.put("sessionId", SessionInfo.getId());
        } catch (JSONException e) {
            return;
        }
        service.getHandler().post(new SafeRunnable() {
            @Override
            public void doRun() {
                service.businessList.add(entry.toString());
                if (service.businessList.size() >= BUSINESS_SEND_SIZE) {
                    service.sendQueue("sendQueueBusi");
                }
            }
        });
    }

    /**
     * Custom data of a module: its id, the key, the value (a map or text) and whether the page
     * before goes with it.
     */
    public static void setCustomData(String eid, String key, Object value, boolean withPreviousPage) {
        StatisticsService.getInstance().addCustomData(eid, key, "", value, withPreviousPage);
    }

    /** A page came up. */
    public static void onResume(Context context) {
        if (context == null) {
            return;
        }
        String page = context.getClass().getName();
        if (!page.equals(RunInfo.currentPage)) {
            RunInfo.pageShown(page);
        }
    }

    /** Settings of the agent; start(context) starts it once. */
    public static class Build {
        public boolean isDebug = false;
        public String appKey = "";
        public String channel;
        public int serverEnv = 1;
        public boolean enableGetDeviceId = true;
        public boolean isUpdateRatio = true;
        public boolean isEnableLocation = false;
        public boolean isCatchCrash = true;
        public boolean isCatchNativeCrash = true;
        public CloudytracePriInfoInter priInfoInter;

        public Build setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Build setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Build enableDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        /** 1 production, 0 pre-release, other test. */
        public Build setServerEnv(int env) {
            this.serverEnv = env;
            return this;
        }

        public Build setPriInfoInter(CloudytracePriInfoInter priInfoInter) {
            this.priInfoInter = priInfoInter;
            return this;
        }

        public void start(Context context) {
            if (context == null) {
                return;
            }
            StatisticsService.appContext = context.getApplicationContext();
            StatisticsService.getInstance().init(this);
            if (isCatchCrash) {
                catchCrashes();
            }
        }

        /** A crash is recorded and saved before the previous handler gets it. */
        private static void catchCrashes() {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    try {
                        Log2.record("Crash", throwable, true);
                    } catch (Throwable ignored) {
                        // the crash itself goes on below
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
        }
    }
}
