package com.mivaro.mobile.ucwv.utils.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.PluginResult;

/**
 * 网页的摇一摇：加速度超过阈值即算一次摇动，通知网页（回调保留，可多次通知），两次通知至少间隔1秒，直到stopShake
 */
public class ShakeApiForJS implements SensorEventListener {

    private static final float SHAKE_THRESHOLD = 15f;
    private static final long MIN_INTERVAL = 1000L;

    private final SensorManager sensorManager;
    private final CallbackContext callbackContext;
    private long lastShakeTime;

    public ShakeApiForJS(Activity activity, CallbackContext callbackContext) {
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.callbackContext = callbackContext;
    }

    public void startShake() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopShake() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = Math.abs(event.values[0]);
        float y = Math.abs(event.values[1]);
        float z = Math.abs(event.values[2]);
        long now = System.currentTimeMillis();
        if ((x > SHAKE_THRESHOLD || y > SHAKE_THRESHOLD || z > SHAKE_THRESHOLD) && now - lastShakeTime > MIN_INTERVAL) {
            lastShakeTime = now;
            PluginResult result = new PluginResult(PluginResult.Status.OK, "shake");
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
