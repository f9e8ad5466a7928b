package com.notification.flashringing.Util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and reports a shake when the acceleration passes
 * SHAKE_THRESHOLD_GRAVITY times the earth's gravity. One detector is live at a time: create
 * replaces the previous one and starts listening, start resumes the live one if there is one, and
 * destroy stops it.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static ShakeDetector instance;
    private SensorManager sensorManager;
    private OnShakeListener listener;

    public interface OnShakeListener {
        void OnShake();
    }

    private ShakeDetector(Context context, OnShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public static void create(Context context, OnShakeListener listener) {
        destroy();
        instance = new ShakeDetector(context, listener);
        start();
    }

    public static void start() {
        if (instance != null) {
            Sensor accelerometer = instance.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            instance.sensorManager.registerListener(instance, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public static void destroy() {
        if (instance != null) {
            instance.sensorManager.unregisterListener(instance);
            instance = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // At rest the force is about 1 g, whichever way the phone lies.
        if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) > SHAKE_THRESHOLD_GRAVITY) {
            listener.OnShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
