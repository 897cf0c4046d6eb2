/*
 * Runs a one-off upload test to an RTMP URL on a new thread. It loads three H.264 sample assets
 * (header data, one I-frame, one P-frame), opens a test connection, and sends the header. It then
 * sends the I-frame once and a P-frame about every 40 ms until the time budget runs out. Failures
 * and the final result reach the IEvent callback as a Bundle. The Bundle's "event" key is always
 * EVENT_MSG_NETWORK, and "arg1" holds either a negative error code or, on success, the number of
 * frames sent.
 */
package com.prirara.live;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.prirara.media.MediaRTMPChannel;
import com.prirara.utils.IEvent;

import java.io.IOException;
import java.io.InputStream;

public class PrePublishTest {
    public static final String EVENT_TAG = "event";
    public static final String EVENT_ARG1 = "arg1";
    public static final String EVENT_INFO = "info";
    public static final String EVENT_URL = "url";
    public static final int EVENT_MSG_NETWORK = 1;
    public static final int EVENT_MSG_URL_NONE      = -2;
    public static final int EVENT_MSG_ASSETS_ERROR  = -3;
    public static final int EVENT_MSG_RTMP_OPEN_ERROR  = -4;
    public static final int EVENT_MSG_RTMP_WRITE_ERROR  = -5;

    private String TAG = "PrePublishTest";
    private IEvent mEventCallBack;
    private Context context;

    public PrePublishTest(IEvent callback, Context ctx) {
        mEventCallBack = callback;
        context = ctx;
    }

    /**
     * Each call starts an independent thread and keeps no reference to it. time_s is in seconds.
     * mixtype picks how much of each frame is sent: 0 sends all of it, 1 sends half, and any other
     * value sends a third.
     */
    public void test(String url, int mixtype, int time_s) {
        Publisher thread = new Publisher();
        thread.url = url;
        thread.timeset = time_s;
        thread.videoMode = mixtype;
        thread.start();
    }

    /**
     * arg1 carries both meanings: error codes are negative, and a completed run passes a frame
     * count of at least 1, so receivers can tell them apart by sign.
     */
    private void notifyEvent(int arg1, String info, String url) {
        if(mEventCallBack != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EVENT_TAG, EVENT_MSG_NETWORK);
            bundle.putInt(EVENT_ARG1, arg1);
            bundle.putString(EVENT_INFO, info);
            bundle.putString(EVENT_URL, url);

            mEventCallBack.onEvent(bundle);
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read. An IOException yields
     * null, which run reports as EVENT_MSG_ASSETS_ERROR.
     */
    private byte [] getAssets(String file) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(file);
            byte[] vbuffer = new byte[is.available()];
            is.read(vbuffer);
            return vbuffer;
        } catch (IOException e) {
            Log.e(TAG, "context.getAssets() error");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * test sets these fields before start(), and start() makes those writes visible to the new
     * thread.
     */
    class Publisher extends Thread {
        public String url = null;
        public boolean exit = false;
        public int videoMode = 0;
        public int timeset = 0;

        @Override
        public void run() {
            // With no URL, the event's url entry is the literal text "null".
            if(url == null) {
                Log.e(TAG, "url == null");
                notifyEvent(EVENT_MSG_URL_NONE, "rtmp url is null", "null");
                return;
            }
            
            byte [] sps_data = getAssets("spspps.264");
            if(sps_data == null) {
                Log.e(TAG, "sps_data error");
                notifyEvent(EVENT_MSG_ASSETS_ERROR, "spspps.264 lost", url);
                return;
            }
            byte [] i_data = getAssets("I.264");
            if(i_data == null) {
                notifyEvent(EVENT_MSG_ASSETS_ERROR, "I.264 lost", url);
                Log.e(TAG, "i_data error");
                return;
            }
            byte [] p_data = getAssets("P.264");
            if(p_data == null) {
                notifyEvent(EVENT_MSG_ASSETS_ERROR, "P.264 lost", url);
                Log.e(TAG, "p_data error");
                return;
            }

            MediaRTMPChannel rtmpChannel    = new MediaRTMPChannel();

            // Any non-zero return counts as a failed connection; the code goes into the info text
            // and the channel is closed before returning.
            int ret = rtmpChannel.open_test(url, 0);
            if(0 != ret) {
                notifyEvent(EVENT_MSG_RTMP_OPEN_ERROR, "connect to server error:" + ret, url);
                Log.e(TAG, "open_test error:" + ret);
                rtmpChannel.close();
                return;
            }
            
            int iframe_count = 0;
            // START_TIME is in microseconds, and each elapsed check divides by 1000 again to get
            // milliseconds, which are compared against timeset*1000. For example, timeset 5 stops
            // at the first frame sent after 5000 ms, and timeset 0 stops right after the I-frame
            // with a count of 1.
            final long START_TIME =  System.nanoTime() / 1000;
            long pts = 0;
            // The header goes out once, with 0 for both timestamp arguments.
            ret = rtmpChannel.sendVideo(sps_data, sps_data.length, (int)pts, (int)pts);
            if(0 != ret) {
                notifyEvent(EVENT_MSG_RTMP_WRITE_ERROR, "sk write error:" + ret, url);
                Log.e(TAG, "sendVideo pps sps:" + ret);
                rtmpChannel.close();
                return;
            }
            
            while (!exit) {
                // For example, a 9000-byte I-frame sends 9000 bytes in mode 0, 4500 in mode 1 and
                // 3000 in mode 2. pts is in milliseconds and is reduced modulo 2^32 before the int
                // cast, so values from 2^31 upward turn negative.
                ret = rtmpChannel.sendVideo(i_data, 
                                            videoMode == 0?i_data.length:videoMode==1?i_data.length/2:i_data.length/3, 
                                            (int)(pts%(1l<<32)), 
                                            (int)(pts%(1l<<32)));
                if(0 != ret) {
                    Log.e(TAG, "sendVideo i frame:" + ret);
                    notifyEvent(EVENT_MSG_RTMP_WRITE_ERROR, "sk write error:" + ret, url);
                    rtmpChannel.close();
                    return;
                }

                iframe_count++;
                long diffTime = (System.nanoTime() / 1000 - START_TIME)/1000;
                if(diffTime >= timeset*1000) {
                    Log.e(TAG, "diffTime:" + diffTime);
                    notifyEvent(iframe_count, "the frame counts already send for timeset", url);
                    rtmpChannel.close();
                    return;
                }
                
                // A 40 ms pause gives roughly 25 frames per second. An interrupt is only printed,
                // and sending continues.
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // This loop never returns to the I-frame. It leaves only through a return or exit,
                // and after a break on exit the outer loop's test fails too, so run ends.
                while (true) {
                    // pts advances before each P-frame, so the first P-frame is stamped 40 and
                    // each later one 40 more.
                    pts += 40;
                    if (exit) {
                        break;
                    }
                    ret = rtmpChannel.sendVideo(p_data, 
                                                videoMode == 0 ? p_data.length : videoMode == 1 ? p_data.length / 2 : p_data.length / 3,
                                                (int) (pts % (1l << 32)), 
                                                (int) (pts % (1l << 32)));
                    if (0 != ret) {
                        Log.e(TAG, "sendVideo p frame:" + ret);
                        notifyEvent(EVENT_MSG_RTMP_WRITE_ERROR, "sk write error:" + ret, url);
                        rtmpChannel.close();
                        return;
                    }

                    // The count includes P-frames, so the success event reports every frame sent
                    // after the header, roughly 25 per second of timeset.
                    iframe_count++;
                    diffTime = (System.nanoTime() / 1000 - START_TIME) / 1000;
                    if (diffTime >= timeset * 1000) {
                        Log.e(TAG, "diffTime:" + diffTime);
                        notifyEvent(iframe_count, "the frame counts already send for timeset", url);
                        rtmpChannel.close();
                        return;
                    }
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
            
    }

}
