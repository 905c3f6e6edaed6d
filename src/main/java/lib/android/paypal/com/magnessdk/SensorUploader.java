package lib.android.paypal.com.magnessdk;

import static lib.android.paypal.com.magnessdk.c.h.d.PRODUCTION_JSON_URL;
import static lib.android.paypal.com.magnessdk.c.l.AC;
import static lib.android.paypal.com.magnessdk.c.l.GY;
import static lib.android.paypal.com.magnessdk.c.l.MG;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton that starts sensor listeners, harvests them after a delay and posts one
 * batch. init must run before startCollection, because settings, handler and collected are only
 * set there.
 */
final class SensorUploader extends i {
    private static SensorUploader instance = null;

    private c callback;

    private Handler handler;
    private String sessionId = "";
    private g settings;

    private SensorListener accelerometerListener;
    private SensorListener gyroscopeListener;
    private SensorListener magnetometerListener;

    private JSONArray collected; // sensor payloads to upload
    private JSONObject config; // flags telling which sensors are enabled


    SensorUploader() {
    }

    /**
     * Synchronized so concurrent first calls end up sharing one instance.
     */
    static synchronized SensorUploader getInstance() {
        if (instance == null)
            instance = new SensorUploader();
        return instance;
    }


    @Override
    JSONObject d() { return null; }

    /**
     * Any exception while building or sending is logged at level 3 and swallowed, so callers never
     * see upload failures.
     */
    private void uploadSensorData() {
        try {
            // The same flag picks the batch builder and is handed to the network request, so both
            // always agree on the format.
            boolean isJsonVersionBatch = j("s");

            JSONObject jsonBatch =
                    isJsonVersionBatch ?
                            e(
                                    sessionId,
                                    collected,
                                    "s") :
                            p(
                                    sessionId,
                                    collected,
                                    "s"
                            );

            // When the builder yields null, nothing is sent.
            if (jsonBatch == null) return;
            new lib.android.paypal.com.magnessdk.network.b(PRODUCTION_JSON_URL, jsonBatch, isJsonVersionBatch, this.callback, this.handler).e();
        } catch (Exception e) {
            lib.android.paypal.com.magnessdk.log.a.b(SensorUploader.class, 3, e);
        }
    }


    /**
     * Session id and flags are stored before starting sensors because startSensor reads config.
     * Always returns null.
     */
    JSONObject startCollection(c environment, String appGuid, JSONObject sensorFlags) {
        this.sessionId = appGuid;
        this.config = sensorFlags;
        startSensor(96, environment);
        startSensor(97, environment);
        startSensor(102, environment);

        // One-shot harvest after settings.s() seconds. Shutting down right after scheduling still
        // lets the delayed task run, and then frees the thread.
        ScheduledExecutorService scheduledPool = Executors.newSingleThreadScheduledExecutor();
        scheduledPool.schedule(
                new Runnable() {
                    @Override public void run() {
                        // A listener is harvested only if it was created and its flag is true.
                        // This matches the check startSensor makes before calling start().
                        if (accelerometerListener != null && sensorFlags.optBoolean(AC.toString(), false))
                            collected.put(accelerometerListener.harvest());
                        if (gyroscopeListener != null && sensorFlags.optBoolean(GY.toString(), false))
                            collected.put(gyroscopeListener.harvest());
                        if (magnetometerListener != null && sensorFlags.optBoolean(MG.toString(), false))
                            collected.put(magnetometerListener.harvest());

                        uploadSensorData();
                    }
                },
                settings.s(),
                TimeUnit.SECONDS
        );
        scheduledPool.shutdown();
        return null;
    }

    // 96, 97 and 102 are the collector ids of the accelerometer, gyroscope and magnetometer
    void startSensor(int sensorType, c environment) {
        try {
            Context context = environment.b();
            switch (sensorType) {
                case 96:
                    // A listener is created whenever settings allow its id, even when its flag is
                    // off. In that case it is never started.
                    if (!settings.i(96))
                        return;
                    accelerometerListener = new SensorListener(context, this.handler, Sensor.TYPE_ACCELEROMETER);
                    if (!config.optBoolean(AC.toString(), false))
                        return;
                    accelerometerListener.start();
                    break;
                case 97:
                    if (!settings.i(97))
                        return;
                    gyroscopeListener = new SensorListener(context, this.handler, Sensor.TYPE_GYROSCOPE);
                    if (!config.optBoolean(GY.toString(), false))
                        return;
                    gyroscopeListener.start();
                    break;


                case 102:
                    if (!settings.i(sensorType))
                        return;
                    magnetometerListener = new SensorListener(context, this.handler, Sensor.TYPE_MAGNETIC_FIELD);
                    if (!config.optBoolean(MG.toString(), false))
                        return;
                    magnetometerListener.start();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            lib.android.paypal.com.magnessdk.log.a.b(SensorUploader.class, 3, e);
        }
    }

    /**
     * The environment doubles as the upload callback. Collected payloads start empty on every
     * init.
     */
    void init(g settings, Handler handler, c environment) {
        this.handler = handler;
        this.settings = settings;
        this.callback = environment;

        collected = new JSONArray();
    }

}
