/*
 * Emits the compass heading to JavaScript as "compassEvent" every 200 ms. startCompass registers
 * this object for both accelerometer and magnetic-field updates. onSensorChanged keeps the latest
 * values of each sensor, and eventRunnable combines them into a rotation matrix and orientation
 * and emits the azimuth in degrees. stopCompass and onHostDestroy shut the executor down and
 * unregister the listener, so the next start begins afresh.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CompassModule extends SBaseModule implements SensorEventListener, LifecycleEventListener {

    private ReactApplicationContext reactContext;
    private SensorManager mSensorManager;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Both arrays start as zeros. Until readings arrive, getRotationMatrix returns false and
     * leaves R all zeros, so getOrientation gives atan2(0, 0) = 0 and a direction of 0 is emitted.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];

    public CompassModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "SCompassModule";
    }

    @ReactMethod
    public void startCompass(Callback cb, Callback errorCallBack) {
        // The SensorManager is fetched once and cached. A null service leads to the error callback
        // with no arguments.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        }

        if (mSensorManager == null) {
            errorCallBack.invoke();
        } else {
            // One listener serves both sensors, and onSensorChanged tells them apart by sensor
            // type.
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
            if (mScheduledExecutorService == null) {
                mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            }
            // An existing executor is reused, and each start schedules one more 200 ms task on it
            // until stop or host destroy shuts it down.
            mScheduledExecutorService.scheduleAtFixedRate(eventRunnable, 200, 200, TimeUnit.MILLISECONDS);
            cb.invoke("success startCompass");
        }

    }

    @ReactMethod
    public void stopCompass(Callback cb, Callback errorCallBack) {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }

        // Success is reported only if start obtained a manager earlier. Otherwise "failed
        // stopCompass" goes to the error callback.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            cb.invoke("success stopCompass");
        } else {
            errorCallBack.invoke("failed stopCompass");
        }
    }

    private Runnable eventRunnable = new Runnable() {
        @Override
        public void run() {
            // Fresh arrays are made on each tick, so no state carries over between emissions.
            float[] values = new float[3];
            float[] R = new float[9];
            SensorManager.getRotationMatrix(R, null, accelerometerValues,
                    magneticFieldValues);
            SensorManager.getOrientation(R, values);
            // Only the azimuth is converted from radians to degrees, giving a range of -180 to
            // 180. For example, -π/2 becomes -90.
            values[0] = (float) Math.toDegrees(values[0]);

            if (SMPLog.logEnabled)
                SMPLog.i(getName(), "direction:" + values[0]);
            WritableMap params = Arguments.createMap();
            params.putDouble("direction", values[0]);
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("compassEvent", params);
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Keeps a reference to the event's value array rather than copying its three entries.
            accelerometerValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticFieldValues = event.values;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

}
