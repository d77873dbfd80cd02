package com.pritalio.fw.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 搖一搖：加速度超過重力的 2.5 倍時呼叫 trigOn。
 */
public class SwitchByMotion implements SensorEventListener {
    private static final float SHAKE_G = 2.5f;
    private final Listener listener;

    public interface Listener {
        void trigOn();
    }

    public SwitchByMotion(Context context, Listener listener) {
        this.listener = listener;
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g > SHAKE_G) {
            listener.trigOn();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
