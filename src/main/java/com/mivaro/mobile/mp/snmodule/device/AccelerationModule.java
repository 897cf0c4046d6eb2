/*
 * Streams accelerometer readings to JavaScript as "accelerationEvent" events. startAccelerometer
 * registers this object as the sensor listener and schedules eventRunnable on a single-thread
 * executor. onSensorChanged stores the latest scaled reading in x, y and z, and the runnable emits
 * them only when they differ from the values it last emitted. stopAccelerometer and onHostDestroy
 * both shut the executor down and unregister the listener.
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
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AccelerationModule extends SBaseModule implements SensorEventListener, LifecycleEventListener {

    private ReactApplicationContext reactContext;
    private SensorManager mSensorManager;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Latest scaled reading, written by onSensorChanged and read by eventRunnable.
     */
    private float x, y, z;
    /**
     * Values of the last emitted event, kept so that repeated readings are not sent again.
     */
    private float lastX, lastY, lastZ;

    public AccelerationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "SAccelerationModule";
    }

    @ReactMethod
    public void startAccelerometer(ReadableMap param, Callback cb, Callback errorCallBack) {
        // The interval string sets both the sensor rate and the emit period. "game" gives 20 ms
        // and "ui" gives 60 ms. An absent key or any other value keeps the normal rate and 200 ms.
        int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
        int eventTime = 200;
        if (param.hasKey("interval")) {
            String interval = param.getString("interval");
            if (interval.equals("game")) {
                sensorDelay = SensorManager.SENSOR_DELAY_GAME;
                eventTime = 20;
            } else if (interval.equals("ui")) {
                sensorDelay = SensorManager.SENSOR_DELAY_UI;
                eventTime = 60;
            }
        }

        // The SensorManager is fetched once and cached. If the system returns null, the error
        // callback is invoked with no arguments.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        }

        if (mSensorManager == null) {
            errorCallBack.invoke();
        } else {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorDelay);
            // An existing executor is reused, and each start adds another periodic task to it.
            // Only stop or host destroy removes those tasks, by shutting the executor down.
            if (mScheduledExecutorService == null) {
                mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            }
            // The initial delay equals the period, so the first check runs one period after start,
            // for example 200 ms at the normal rate.
            mScheduledExecutorService.scheduleAtFixedRate(eventRunnable, eventTime, eventTime, TimeUnit.MILLISECONDS);
            cb.invoke("success startAccelerometer");
        }

    }

    @ReactMethod
    public void stopAccelerometer(Callback cb, Callback errorCallBack) {
        // Shutting the executor down and clearing it lets the next start create a fresh one.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }

        // Success is reported only if start fetched a manager earlier. Otherwise the error
        // callback receives "failed stopAccelerometer".
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            cb.invoke("success stopAccelerometer");
        } else {
            errorCallBack.invoke("failed stopAccelerometer");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mSensorManager != null) {
            // Each axis is negated and divided by 10. For example, a raw z of 9.8 becomes -0.98.
            x = -event.values[0] / 10;
            y = -event.values[1] / 10;
            z = -event.values[2] / 10;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private Runnable eventRunnable = new Runnable() {
        @Override
        public void run() {
            if (SMPLog.logEnabled)
                SMPLog.i(getName(), "x:" + x + " y:" + y + " z:" + z);
            // This is an exact float comparison. All six fields start at zero, so nothing is
            // emitted until a nonzero reading arrives.
            if (x == lastX && y == lastY && z == lastZ) {
                if (SMPLog.logEnabled)
                    SMPLog.i(getName(), "x,y,z 没有变化");
            } else {
                lastX = x;
                lastY = y;
                lastZ = z;
                WritableMap params = Arguments.createMap();
                params.putDouble("x", x);
                params.putDouble("y", y);
                params.putDouble("z", z);
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("accelerationEvent", params);
            }
        }
    };

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    /**
     * Runs the same teardown as stopAccelerometer but sends no callbacks, so the sensor and timer
     * also stop when the host is destroyed.
     */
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
