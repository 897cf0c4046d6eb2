/*
 * Detects shake gestures from the accelerometer and notifies a single OnShakeListener. A
 * process-wide singleton holds the Context. startListening registers for sensor events and resets
 * the baseline, onSensorChanged compares each sampled reading with the previous one, and
 * stopListening unregisters. A listener must be set before a shake can be detected, because
 * onShake is invoked without a null check.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * @description: 重力感应
 */
public class PaySdkSensorHelper implements SensorEventListener {

    // 构造函数所需的参数值
    private Context context;
    /**
     * 构造单例的实例对象
     */
    private static PaySdkSensorHelper instance;

    private final int shakeThreshold = 5000;

    private final int minInterval = 50;

    private SensorManager sensorManager;

    private Sensor accelerometer;

    private float lastX;

    private float lastY;

    private float lastZ;

    private long lastShakeTime;

    /**
     * 判断摇一摇的监听接口
     */
    private OnShakeListener shakeListener;

    private PaySdkSensorHelper(Context context) {
        this.context = context;
    }

    /**
     * 方法加synchronized关键字实现线程同步
     */
    public static synchronized PaySdkSensorHelper getInstance(Context context) {
        // Only the first call's context is kept; later arguments are ignored.
        if (instance == null) {
            instance = new PaySdkSensorHelper(context);
        }

        return instance;
    }

    /**
     * 开始监听，注册重力传感器事件
     */
    public void startListening() {
        // If there is no sensor service or accelerometer, nothing is registered and no shakes are
        // reported.
        sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

        // 获取重力传感器(加速度传感器)
        if (sensorManager != null) {
            accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // 注册重力感应器监听器
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        // Zeroing lastShakeTime makes the first event's interval the whole current epoch time.
        // That first sample therefore sets the baseline with a negligible speed and cannot trigger
        // a shake.
        lastX = 0;
        lastY = 0;
        lastZ = 0;
        lastShakeTime = 0;
    }

    /**
     * 停止监听，注销重力传感器事件
     */
    public void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 摇一摇监听接口
     */
    public void setOnShakeListener(OnShakeListener listener) {
        shakeListener = listener;
    }

    /**
     * 摇一摇接口
     */
    public interface OnShakeListener {
        void onShake();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 传感器信息改变时执行该方法
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastShakeTime;
        // Samples arriving less than 50 ms after the previous processed one are dropped.
        // lastShakeTime is updated on every processed sample, not just on shakes.
        if (timeInterval < minInterval)
            return;

        lastShakeTime = currentTime;
        float newX = event.values[0];
        float newY = event.values[1];
        float newZ = event.values[2];
        float deltaX = newX - lastX;
        float deltaY = newY - lastY;
        float deltaZ = newZ - lastZ;
        lastX = newX;
        lastY = newY;
        lastZ = newZ;
        // Change of acceleration per millisecond, scaled by 10000. For example, a delta vector of
        // length 30 over 60 ms gives 30/60*10000 = 5000, exactly the threshold.
        Double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / timeInterval * 10000;
        if (speed >= shakeThreshold) {
            // 执行摇一摇操作
            shakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
