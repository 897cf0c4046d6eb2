package com.mivaro.detect.service;

import android.view.MotionEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Keeps the newest touches that the DetectHandlers see and the device token that Detect gets, and
 * gives them as the "detect" parameter of the requests that need a risk check.
 */
public final class GestureUtils {

    private static final int MAX_POINTS = 50;

    private static final LinkedList<JSONArray> POINTS = new LinkedList<JSONArray>();

    private static volatile String sToken = "";

    private GestureUtils() {
    }

    static void record(String page, MotionEvent event) {
        JSONArray point = new JSONArray();
        point.put(page);
        point.put(event.getActionMasked());
        point.put(Math.round(event.getRawX()));
        point.put(Math.round(event.getRawY()));
        try {
            point.put((double) event.getPressure());
            point.put((double) event.getSize());
        } catch (JSONException e) {
            return;
        }
        point.put(event.getEventTime());
        synchronized (POINTS) {
            if (POINTS.size() >= MAX_POINTS) {
                POINTS.removeFirst();
            }
            POINTS.add(point);
        }
    }

    static void setToken(String token) {
        sToken = token == null ? "" : token;
    }

    /** The device token and the recorded touches, as JSON. */
    public static String getParam() {
        JSONObject param = new JSONObject();
        try {
            param.put("token", sToken);
            JSONArray touches = new JSONArray();
            synchronized (POINTS) {
                for (JSONArray point : POINTS) {
                    touches.put(point);
                }
            }
            param.put("touches", touches);
        } catch (JSONException e) {
            return "";
        }
        return param.toString();
    }
}
