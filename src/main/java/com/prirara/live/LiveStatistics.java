/*
 * Collects publishing statistics in one process-wide instance and reports them as a JSON string
 * through an ILiveStatistics callback. Callers fill fields through setters, and init starts a
 * background HandlerThread. The first setRoomId that parses a room id schedules a report one
 * minute later, and each report then schedules the next three minutes after it. release sends one
 * last report on the caller's thread and stops the thread. setRoomId posts to mHandler, so init
 * must come before it when a report would be scheduled.
 */
package com.prirara.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class LiveStatistics {
    private static final int UNAVAILABLE = 1;
    private static final int AVAILABLE = 0;
    private static final String UNKNOWN = "UNKNOWN";
    private static final String WIFI = "WIFI";
    private static final String MOBILE = "MOBILE";

    private static final String PUBLISH_SOURCE      = "pubsrc";
    private static final String SDK_VERSION         = "sdk";
    private static final String OS_VERSION          = "os";
    private static final String DEVICE_VENDOR       = "vendor";
    private static final String DEVICE_MODEL        = "model";
    private static final String SCREEN_WIDTH        = "sw";
    private static final String SCREEN_HEIGHT       = "sh";
    private static final String PREVIEW_WIDTH       = "pw";
    private static final String PREVIEW_HEIGHT      = "ph";
    private static final String VIDEO_ENCODER_NAME  = "ven";
    private static final String AUDIO_ENCODER_NAME  = "aen";
    private static final String ENCODER_BITRATE     = "eb";
    private static final String VIDEO_ENCODER_BITRATE = "veb";
    private static final String EXCEPT_VIDEO_ENCODER_BITRATE = "eveb";
    private static final String TRAFFIC_BITRATE     = "tx";
    private static final String COUNT_DURING_PUBLISH = "cdp";
    private static final String COUNT_DURING_RECONN  = "cdrc";
    private static final String NETWORK_TYPE        = "nwt";
    private static final String NETWORK_STATE       = "nws";
    private static final String ID = "rid";
    private static final String SEND_TIMESTAMP = "time";

    /**
     * Built eagerly when the class loads, so getInstance never returns null and every caller
     * shares these fields.
     */
    private static LiveStatistics mInstance = new LiveStatistics();
    private HandlerThread mThread;
    private StatisticHandler mHandler;

    private int screenWidth = 0;
    private int screenHeight = 0;
    private int previewWidth = 0;
    private int previewHeight = 0;
    private int trafficBitrate = 0;
    private int encoderBitrate = 0;
    private int videoEncoderBitrate = 0;
    private int exceptVideoEncoderBitrate = 0;
    private int countDuringPublish = 0;
    private int countDuringReconn = 0;

    private String liveSource = "android";
    private String sdkVersion = "1.0.0";
    private String osVersion = Build.VERSION.RELEASE;
    private String deviceVendor = Build.BRAND;
    private String deviceModel = Build.MODEL;
    /**
     * The text of JSONObject.NULL marks that no room id has been set yet; setRoomId compares
     * against it to decide whether to schedule the first report.
     */
    private String roomId = JSONObject.NULL.toString();
    private String videoEncoderName = JSONObject.NULL.toString();
    private String audioEncoderName = JSONObject.NULL.toString();

    private String mNetworkType = UNKNOWN;
    /**
     * Start as unavailable and unknown. getStateOfNetwork only overwrites them when it can read an
     * active network, so otherwise the last known values are reported.
     */
    private int mNetworkState = UNAVAILABLE;
    private Context mContext = null;
    private ILiveStatistics mCallback = null;

    public static LiveStatistics getInstance() {
        return mInstance;
    }

    private LiveStatistics() {
    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    /**
     * The callback may be null; reports are then still built but dropped. The handler is bound to
     * the new thread's looper, so handleMessage runs there and not on the caller's thread.
     */
    public void init(ILiveStatistics callback) {
        mThread = new HandlerThread("liveStatistic");
        mThread.start();

        mHandler = new StatisticHandler(mThread.getLooper());
        mCallback = callback;
    }

    /**
     * Builds and delivers the final report synchronously. Quitting the looper then drops the
     * pending delayed message, so no further periodic reports arrive.
     */
    public void release() {
        String param = "";
        param = processInformation();
        if (mCallback != null) {
            mCallback.onStatistics(param);
        }

        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }

        mHandler = null;
    }

    public void setRoomId(String playerPath) {
        int startIndex = 0;
        startIndex = playerPath.indexOf("live");
        if (startIndex == -1) return;

        // Skips the four letters and the one character after them. If "live" ends the string,
        // startIndex is past the end and substring throws StringIndexOutOfBoundsException.
        startIndex += 5;

        String substr = playerPath.substring(startIndex);
        int endindex = substr.indexOf("_");
        if (endindex == -1) return;

        substr = substr.substring(0, endindex);
        StatisticHandler handler = mHandler;
        // Schedules only while roomId still holds the NULL marker, so the periodic chain starts at
        // most once. Later calls just replace roomId. An empty id, as from "live/_x", is stored
        // without scheduling.
        if (substr != null
                && substr.length() > 0
                && JSONObject.NULL.toString().compareTo(roomId) == 0) {
            // What 0 is the only message handleMessage acts on; 60*1000 ms delays the first report
            // by one minute. mHandler is null before init, so this would throw then.
            handler.sendEmptyMessageDelayed(0, 60*1000);
        }

        roomId = substr;
    }

    public void setVideoEncoderName(String encoderName) {
        videoEncoderName = encoderName;
    }

    public void setVideoPreviewSize(int w, int h) {
        previewWidth = w;
        previewHeight = h;
    }

    public void setScreenSize(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    public void setVideoEncoderBitrate(int bitrate) {
        videoEncoderBitrate = bitrate;
    }

    public void setExcepteVideoEncoderBitrate(int bitrate) {
        exceptVideoEncoderBitrate = bitrate;
    }

    public void setEncoderBitrate(int bitrate) {
        encoderBitrate = bitrate;
    }

    public void setAudioEncoderName(String encoderName) {
        audioEncoderName = encoderName;
    }

    public void setTrafficBitrate(int bitrate) {
        trafficBitrate = bitrate;
    }

    public void setReconnCountDuringPublish(int count) {
        countDuringPublish = count;
    }

    public void setReconnCountDuringReconn(int count) {
        countDuringReconn = count;
    }

    /**
     * Leaves both network fields untouched when no context was set, the service is missing, or
     * there is no active network.
     */
    private void getStateOfNetwork() {
        final Context context = mContext;
        if (context == null) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (null != activeNetwork) {
                mNetworkState = (activeNetwork.isAvailable() ? AVAILABLE : UNAVAILABLE);
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        mNetworkType = MOBILE;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        mNetworkType = WIFI;
                        break;
                    default:
                        mNetworkType = UNKNOWN;
                        break;
                }
            }
        }
    }


    /**
     * Gathers every field into one JSON object. Any exception is logged and null is returned, and
     * release and the handler then pass that null to the callback.
     */
    private String processInformation() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(ID, roomId);
            jObject.put(PUBLISH_SOURCE, liveSource);

            jObject.put(SDK_VERSION, sdkVersion);
            jObject.put(OS_VERSION, osVersion);
            jObject.put(DEVICE_VENDOR, deviceVendor);
            jObject.put(DEVICE_MODEL, deviceModel);

            jObject.put(VIDEO_ENCODER_NAME, videoEncoderName);
            jObject.put(AUDIO_ENCODER_NAME, audioEncoderName);
            jObject.put(ENCODER_BITRATE, encoderBitrate);
            jObject.put(VIDEO_ENCODER_BITRATE, videoEncoderBitrate);
            jObject.put(EXCEPT_VIDEO_ENCODER_BITRATE, exceptVideoEncoderBitrate);

            jObject.put(PREVIEW_WIDTH, previewWidth);
            jObject.put(PREVIEW_HEIGHT, previewHeight);
            jObject.put(SCREEN_WIDTH, screenWidth);
            jObject.put(SCREEN_HEIGHT, screenHeight);

            jObject.put(TRAFFIC_BITRATE, trafficBitrate);

            jObject.put(COUNT_DURING_PUBLISH, countDuringPublish);
            jObject.put(COUNT_DURING_RECONN, countDuringReconn);

            // Refreshed just before writing, so each report carries the network state at send
            // time.
            getStateOfNetwork();
            jObject.put(NETWORK_TYPE, mNetworkType);
            jObject.put(NETWORK_STATE, mNetworkState);

            // Formatted in the device's default time zone. java.sql.Date extends java.util.Date,
            // so the formatter accepts it.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = format.format(new Date(System.currentTimeMillis()));
            jObject.put(SEND_TIMESTAMP, date);
        } catch (Exception ex) {
            Log.e("LiveStatistics", "LiveStatistics||an exception occured, exception = " + ex.getMessage());
            return null;
        }

        return jObject.toString();
    }

    /**
     * Each what 0 message builds a report and reposts itself 180000 ms (three minutes) later, so
     * reports repeat until the looper quits. Other message codes are ignored.
     */
    class StatisticHandler extends Handler {

        public StatisticHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String param = "";
                param = processInformation();
                if (mCallback != null) {
                    mCallback.onStatistics(param);
                }
                sendEmptyMessageDelayed(0, 60*1000*3);
            }
        }
    }
}
