/*
 * Starts accelerometer, gyroscope and magnetometer listeners for a collection run, harvests their
 * readings after a delay and uploads them as one batch. init must run first, because it supplies
 * the settings that gate each sensor and set the delay, along with the handler, callback and
 * collected array. startCollection stores the session id and sensor flags, starts the sensors,
 * then schedules one background task that harvests the enabled listeners and calls
 * uploadSensorData.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

final class SensorUploader extends g {
    private static SensorUploader instance = null;

    private MagnesSettings callback;

    private Handler handler;
    /**
     * Empty until startCollection stores the app GUID, which is then sent as the batch's session
     * id.
     */
    private String sessionId = "";
    private lib.android.paypal.com.magnessdk.e settings;

    private SensorListener accelerometerListener;
    private SensorListener gyroscopeListener;
    private SensorListener magnetometerListener;

    private JSONArray collected; // sensor payloads to upload
    private JSONObject config; // flags telling which sensors are enabled


    SensorUploader() {
    }

    static synchronized SensorUploader getInstance() {
        if (instance == null)
            instance = new SensorUploader();
        return instance;
    }


    @Override
    JSONObject a() { return null; }

    @Override
    JSONObject a(MagnesSettings environment, lib.android.paypal.com.magnessdk.d options, lib.android.paypal.com.magnessdk.e settings) { return null; }

    /**
     * Hands one collector id to startSensor, and ids other than 96, 97 and 102 do nothing.
     */
    @Override
    void a(int sensorType, MagnesSettings environment) { startSensor(sensorType, environment); }

    private void uploadSensorData() {
        try {
            // The inherited a("s") check chooses which inherited builder formats the batch, and
            // the same flag goes to the request.
            boolean isJsonVersionBatch = a("s");

            JSONObject jsonBatch =
                    isJsonVersionBatch ?
                            a(
                                    sessionId,
                                    collected,
                                    "s") :
                            b(
                                    sessionId,
                                    collected,
                                    "s"
                            );

            if (jsonBatch == null) return;
            // Builds the request from a fixed endpoint constant, the batch, the format flag, the
            // callback and the handler, then calls c() on it.
            new lib.android.paypal.com.magnessdk.network.b(lib.android.paypal.com.magnessdk.c.h.d.e, jsonBatch, isJsonVersionBatch, this.callback, this.handler).c();
        } catch (Exception e) {
            // Failures are logged at level 3 and swallowed, so the scheduled task ends quietly.
            lib.android.paypal.com.magnessdk.log.a.a(SensorUploader.class, 3, e);
        }
    }


    JSONObject startCollection(MagnesSettings environment, String appGuid, JSONObject sensorFlags) {
        this.sessionId = appGuid;
        this.config = sensorFlags;
        // config is stored before these calls because startSensor reads it to decide whether each
        // listener starts.
        startSensor(96, environment);
        startSensor(97, environment);
        startSensor(102, environment);

        // One-shot harvest after settings.j() seconds. Shutting down right after scheduling still
        // lets the delayed task run, and then frees the thread.
        ScheduledExecutorService scheduledPool = Executors.newSingleThreadScheduledExecutor();
        scheduledPool.schedule(
                new Runnable() {
                    @Override public void run() {
                        // A listener is harvested only if it exists and its flag is true; harvest
                        // unregisters it and returns its description with at most 150 readings.
                        if (accelerometerListener != null && sensorFlags.optBoolean(lib.android.paypal.com.magnessdk.c.l.b.toString(), false))
                            collected.put(accelerometerListener.harvest());
                        if (gyroscopeListener != null && sensorFlags.optBoolean(lib.android.paypal.com.magnessdk.c.l.c.toString(), false))
                            collected.put(gyroscopeListener.harvest());
                        if (magnetometerListener != null && sensorFlags.optBoolean(lib.android.paypal.com.magnessdk.c.l.d.toString(), false))
                            collected.put(magnetometerListener.harvest());

                        uploadSensorData();
                    }
                },
                settings.j(),
                TimeUnit.SECONDS
        );
        scheduledPool.shutdown();
        // Returns null at once, and results leave only through the delayed upload.
        return null;
    }

    // 96, 97 and 102 are the collector ids of the accelerometer, gyroscope and magnetometer
    void startSensor(int sensorType, MagnesSettings environment) {
        try {
            Context context = environment.getContext();
            switch (sensorType) {
                case 96:
                    // If settings reject id 96, no listener is created and the harvest skips the
                    // accelerometer.
                    if (!settings.a(96))
                        return;
                    accelerometerListener = new SensorListener(context, this.handler, Sensor.TYPE_ACCELEROMETER);
                    // When the flag is absent or false, the listener exists but never starts, and
                    // the harvest skips it by checking the same flag.
                    if (!config.optBoolean(lib.android.paypal.com.magnessdk.c.l.b.toString(), false))
                        return;
                    // start resets the listener's buffers and enqueues it, and its run registers
                    // for 50 ms samples only when the handler is not null.
                    accelerometerListener.start();
                    break;
                case 97:
                    if (!settings.a(97))
                        return;
                    gyroscopeListener = new SensorListener(context, this.handler, Sensor.TYPE_GYROSCOPE);
                    if (!config.optBoolean(lib.android.paypal.com.magnessdk.c.l.c.toString(), false))
                        return;
                    gyroscopeListener.start();
                    break;


                case 102:
                    if (!settings.a(sensorType))
                        return;
                    magnetometerListener = new SensorListener(context, this.handler, Sensor.TYPE_MAGNETIC_FIELD);
                    if (!config.optBoolean(lib.android.paypal.com.magnessdk.c.l.d.toString(), false))
                        return;
                    magnetometerListener.start();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception, such as one from a null environment or config, is logged and affects
            // only this sensor.
            lib.android.paypal.com.magnessdk.log.a.a(SensorUploader.class, 3, e);
        }
    }

    /**
     * Each call replaces collected with a new empty array.
     */
    void init(lib.android.paypal.com.magnessdk.e settings, Handler handler, MagnesSettings environment) {
        this.handler = handler;
        this.settings = settings;
        this.callback = environment;

        collected = new JSONArray();
    }

}
