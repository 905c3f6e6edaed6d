package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

import lib.android.paypal.com.magnessdk.log.Logger;
import lib.android.paypal.com.magnessdk.network.base.RequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class packages all sensor data for a specific sensor:
 * each payload must have a single array and sensorType.
 */
class SensorListener extends RequestTask implements SensorEventListener {

    // number of listeners registered across all instances, capped at 120
    private static AtomicInteger activeSensors = new AtomicInteger(
            0
    );
    /**
     * data, samples and batches stay null until start(), so onSensorChanged and harvest rely on
     * start() having run first.
     */
    private JSONObject data;
    private JSONArray samples;
    private JSONArray batches;

    private Handler handler;
    private SensorManager sensorManager;
    private Sensor sensor;
    private int sensorType;
    private long lastSampleTime = 0;
    private volatile boolean registered = false;

    /**
     * getDefaultSensor returns null when the device lacks this type. Then nothing registers and
     * harvest returns an empty object.
     */
    SensorListener(Context context, Handler handler, int sensorType) {
        this.handler = handler;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorType = sensorType;
        sensor = sensorManager.getDefaultSensor(sensorType);
    }

    private void registerListener(SensorManager manager) {
        try {
            if (sensor != null && activeSensors != null) {

                if (activeSensors.get() < 120) {
                    manager.registerListener(
                            this,
                            sensor,
                            50000, // 50 ms sampling period
                            handler);

                    activeSensors.getAndIncrement();
                    registered = true;
                    // The sensor description is merged into data first, then tagged with AC, GY or
                    // MG by type.
                    // The SDK's JSON helper f: a(JSONObject, JSONObject) merges, a(Sensor) describes;
                    // its key enum c.a holds SENSOR_TYPE as e, SENSOR_PAYLOAD as f, and c.l the types
                    // AC, GY, MG as b, c, d.
                    data = f.a(
                            data,
                            f.a(sensor)
                    );
                    if (sensorType == Sensor.TYPE_ACCELEROMETER)
                        data.put(c.a.e.toString(), c.l.b.toString());
                    if (sensorType == Sensor.TYPE_GYROSCOPE)
                        data.put(c.a.e.toString(), c.l.c.toString());
                    if (sensorType == Sensor.TYPE_MAGNETIC_FIELD)
                        data.put(c.a.e.toString(), c.l.d.toString());
                }
            }
        } catch (JSONException e) {
            Logger.log(getClass(), 3, e);
        }

    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) { /* noop */ }

    @Override public void onSensorChanged(SensorEvent event) {
        // Wall-clock millis, so each sample timestamp is comparable across sensors.
        long timeNow = System.currentTimeMillis();
        // at most one sample every 25 ms and 150 samples in total
        if ((timeNow - lastSampleTime) > 25 /* 40Hz */ && samples.length() < 150) {
            JSONArray array = new JSONArray();
            // Axis values are stored as strings, while the timestamp stays numeric. Each sample is
            // [x, y, z, time].
            array.put(String.valueOf((double) event.values[0]));
            array.put(String.valueOf((double) event.values[1]));
            array.put(String.valueOf((double) event.values[2]));
            array.put(timeNow);
            samples.put(array);
            lastSampleTime = timeNow;
        }
    }

    private void beginSampling(SensorManager manager) {
        registerListener(manager);
    }

    /**
     * The shared counter is never lowered below zero.
     */
    private void unregisterListener(SensorManager manager) {
        manager.unregisterListener(this, sensor);
        if (activeSensors != null && registered)
            if (activeSensors.get() > 0)
                activeSensors.getAndDecrement();
        registered = false;
    }

    /**
     * The sample array is attached by reference and data is appended to batches.
     */
    private void attachSamples() {
        try {
            data.put(c.a.f.toString(), samples);
            batches.put(data);
        } catch (JSONException e) {
            Logger.log(getClass(), 3, e);
        }
    }

    // resets the buffers before sampling starts
    public void start() {
        data = new JSONObject();
        samples = new JSONArray();
        batches = new JSONArray();
        enqueue();
    }

    public void startSampling() {
        beginSampling(sensorManager);
    }

    public JSONObject harvest() {
        if (sensor == null)
            return new JSONObject();
        // Unregistering before attaching stops further samples from being added to the returned
        // payload.
        unregisterListener(sensorManager);
        attachSamples();
        return data;
    }

    /**
     * Without a handler nothing is registered, since events would be delivered on it.
     */
    @Override public void run() {
        if (handler == null) {
            return;
        }
        startSampling();
    }

}
