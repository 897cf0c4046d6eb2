package com.mivaro.mmds;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Samples the accelerometer and gyroscope while the collector asks for it (start until clear),
 * for the motion data that goes with the token. Status: 0 idle, 1 sampling, 2 no sensor.
 */
public class SensorDataManager implements SensorEventListener {

    private static final int MAX_SAMPLES = 200;

    private static SensorDataManager sInstance;

    private final SensorManager sensorManager;
    private final JSONArray samples = new JSONArray();
    private int status = 0;

    private SensorDataManager(Context context) {
        sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized SensorDataManager getInstance(Context context) {
        if (sInstance == null || (sInstance.sensorManager == null && context != null)) {
            sInstance = new SensorDataManager(context);
        }
        return sInstance;
    }

    public synchronized void start() {
        if (status == 1) {
            return;
        }
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (accelerometer == null && gyroscope == null) {
            status = 2;
            return;
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (gyroscope != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }
        status = 1;
        CollectUtil.setReportPending(true);
    }

    public synchronized String getStatus() {
        return String.valueOf(status);
    }

    /** The samples so far: [sensor type, time, x, y, z] each. */
    public synchronized JSONArray getData() {
        return samples;
    }

    /** Stops sampling and drops the samples. */
    public synchronized void clear() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        while (samples.length() > 0) {
            samples.remove(samples.length() - 1);
        }
        if (status == 1) {
            status = 0;
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (samples.length() >= MAX_SAMPLES || event.values.length < 3) {
            return;
        }
        JSONArray sample = new JSONArray();
        sample.put(event.sensor.getType());
        sample.put(event.timestamp);
        try {
            sample.put((double) event.values[0]);
            sample.put((double) event.values[1]);
            sample.put((double) event.values[2]);
        } catch (JSONException e) {
            return;
        }
        samples.put(sample);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
