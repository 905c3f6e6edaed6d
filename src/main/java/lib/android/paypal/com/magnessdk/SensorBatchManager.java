package lib.android.paypal.com.magnessdk;

import android.os.Handler;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton holding batch state. It starts enabled with zero count and interval and an empty
 * token. setup only stores its collaborators, and a() always returns null.
 */
class SensorBatchManager extends g {
    private static SensorBatchManager instance = null;

    private JSONObject payload;
    private JSONArray readings;
    private JSONArray events;


    private Handler handler;
    private MagnesSettings callback;
    private lib.android.paypal.com.magnessdk.d options;

    private boolean running;
    private int count;
    private boolean paused;

    private boolean enabled;
    private int interval;
    private String token;

    private Timer timer;

    SensorBatchManager() {
        payload = new JSONObject();
        readings = new JSONArray();
        events = new JSONArray();
        running = false;
        count = 0;
        paused = false;
        enabled = true;
        interval = 0;
        token = "";
        // A java.util.Timer starts its own background thread as soon as it is constructed,
        // so none is created here while nothing schedules work on it.
        timer = null;
    }

    /**
     * Return the instance of this Singleton
     */
    static synchronized SensorBatchManager getInstance() {
        if (instance == null) {
            instance = new SensorBatchManager();
        }
        return instance;
    }

    @Override
    JSONObject a() {
        return null;
    }

    @Override
    JSONObject a(MagnesSettings environment, lib.android.paypal.com.magnessdk.d options, lib.android.paypal.com.magnessdk.e settings) { return null; }

    @Override
    void a(int sensorType, MagnesSettings environment) { }

    void setup(lib.android.paypal.com.magnessdk.d options, MagnesSettings callback, Handler handler) {
        this.options = options;
        this.callback = callback;
        this.handler = handler;
    }

}
