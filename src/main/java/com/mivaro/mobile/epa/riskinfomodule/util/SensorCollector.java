/*
 * A lazily created singleton that registers one gyroscope listener on the application's
 * SensorManager. It copies the first three values of each gyroscope event into DeviceInfoHolder
 * through setAccelX, setAccelY and setAccelZ. startListening and stopListening register and
 * unregister it, and the listening flag makes repeated calls do nothing. If no application
 * instance exists at construction, sensorManager stays null and both calls do nothing.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mivaro.mobile.epa.kits.EpaKitsApplication;

public class SensorCollector {

    private static SensorCollector instance = null;
    private SensorManager sensorManager;
    private SensorEventListener sensorListener;
    private Boolean listening;

    private SensorCollector() {
        if (EpaKitsApplication.getInstance() != null) {
            // Resolved once in the constructor. getInstance caches the object, so a missing
            // application instance here leaves it without a manager for good.
            sensorManager = (SensorManager) EpaKitsApplication.getInstance().getSystemService(EpaKitsApplication.getInstance().SENSOR_SERVICE);
        }
        listening = false;
        sensorListener = new SensorEventListener() {

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            //传感器数据改变
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event == null || event.sensor == null) {
                    return;
                }

                int type = event.sensor.getType();
                switch (type) {
                    // Only gyroscope events are handled, which matches the single sensor
                    // registered in startListening.
                    case Sensor.TYPE_GYROSCOPE:
                        float[] values = event.values;
                        if (values == null || values.length <= 0) {
                            return;
                        }
                        // Events with fewer than three values leave the earlier readings as they
                        // were; values {0.1, 0.2} are dropped.
                        if (values.length >= 3) {
                            String accelX = String.valueOf(values[0]);
                            String accelY = String.valueOf(values[1]);
                            String accelZ = String.valueOf(values[2]);
                            DeviceInfoHolder.setAccelX(accelX);
                            DeviceInfoHolder.setAccelY(accelY);
                            DeviceInfoHolder.setAccelZ(accelZ);
                        }
                        break;
                    default:
                        break;

                }
            }
        };
    }

    public static SensorCollector getInstance() {
        if (instance == null) {
            synchronized (SensorCollector.class) {
                // Checked again under the class lock, so a thread that waited for the lock does
                // not build a second instance.
                if (instance == null) {
                    instance = new SensorCollector();
                }
            }
        }
        return instance;
    }

    public void startListening() {
        if (sensorManager != null) {
            if (!listening) {
                synchronized (listening) {
                    if (!listening) {
                        //注册陀螺仪的传感器
                        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
                        // Set after registration, so stopListening knows there is a listener to
                        // remove.
                        listening = true;
                    }
                }
            }
        }
    }

    public void stopListening() {
        if (sensorManager != null) {
            if (listening) {
                synchronized (listening) {
                    if (listening) {
                        // Removes the listener from every sensor it was registered for.
                        sensorManager.unregisterListener(sensorListener);
                        listening = false;
                    }
                }
            }
        }
    }
}
