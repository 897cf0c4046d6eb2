/*
 * Stand-in for the SenseID interactive liveness SDK (com.sensetime.senseid). The face engine (its
 * native library, models and licence) is not rebuilt: this API keeps the settings it is given and
 * answers init with onFailure(STID_E_CAPABILITY_NOT_SUPPORTED) on the main thread, so the caller's
 * screen reports that the check can't run. start and stop only move its state.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

public final class InteractiveLivenessApi {

    private static OnLivenessListener sListener;
    private static boolean sStarted;
    private static int[] sSequences;
    private static int sDifficulty;

    private InteractiveLivenessApi() {
    }

    public static synchronized void init(Context context, String appId, String appSecret, String licensePath,
                                         String detectModelPath, String alignModelPath, String qualityModelPath,
                                         String livenessModelPath, OnLivenessListener listener) {
        sListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnLivenessListener current = sListener;
                if (current != null) {
                    current.onFailure(ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED, 0, -1,
                            "liveness engine not available", null, null);
                }
            }
        });
    }

    public static synchronized void release() {
        sListener = null;
        sStarted = false;
    }

    public static synchronized void start(int[] sequences, int difficulty) {
        sSequences = sequences;
        sDifficulty = difficulty;
        sStarted = true;
    }

    public static synchronized void stop() {
        sStarted = false;
    }

    public static void setDetectTimeout(int seconds) {
    }

    public static void setFaceDistanceRate(float near, float far) {
    }

    public static void setIlluminationFilterEnable(boolean enable, float dark, float bright) {
    }

    public static void setBlurryFilterEnable(boolean enable, float threshold) {
    }
}
