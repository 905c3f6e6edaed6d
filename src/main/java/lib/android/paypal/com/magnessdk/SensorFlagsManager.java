/*
 * Keeps one lazily created manager whose setup records an options object, a MagnesSettings
 * callback and a Handler. It also shares a process-wide Flags object holding five sensor switches.
 * The inherited a overloads return null or do nothing, so callers get no payload back.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.os.Handler;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton that so far only stores options, callback and handler through setup. a() always
 * returns null.
 */
class SensorFlagsManager extends g {

    private Context context;
    private HashMap<String, EditText> hashMap;
    private static SensorFlagsManager instance = null;

    private List<String> awaitedKeys;

    private long lastTimeSampled;
    private boolean isRunning;
    private boolean isPaused;
    private boolean isDispatched;
    private Flags flags;

    private lib.android.paypal.com.magnessdk.d options;
    private Handler handler;
    private MagnesSettings callback;

    /**
     * One Flags object is shared process-wide, and each of its five switches starts false.
     */
    static class Flags {
        boolean accelerometerOn, gyroscopeOn, magnetometerOn, locationOn, sensorsOn;
        private static Flags instance = null;

        private Flags() {
            accelerometerOn = false;
            gyroscopeOn = false;
            magnetometerOn = false;
            locationOn = false;
            sensorsOn = false;
        }

        /**
         * Synchronized so that concurrent first calls cannot create two Flags objects.
         */
        static synchronized Flags getInstance() {
            if (instance == null) {
                instance = new Flags();
            }
            return instance;
        }
    }

    SensorFlagsManager() {
        context = null;
        awaitedKeys = new ArrayList<>();
        isRunning = isPaused = isDispatched = false;
        lastTimeSampled = 0;
        // Takes the shared Flags, so changes made through Flags.getInstance() elsewhere are
        // visible here.
        flags = Flags.getInstance();
        hashMap = new HashMap<>();
    }

    /**
     * Lazily creates the single manager under synchronization, so concurrent first calls share one
     * instance.
     */
    static synchronized SensorFlagsManager getInstance() {
        if (instance == null)
            instance = new SensorFlagsManager();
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

    /**
     * Each call overwrites the stored references without checking them, so null arguments are kept
     * as given.
     */
    void setup(lib.android.paypal.com.magnessdk.d options, MagnesSettings callback, Handler handler) {
        this.options = options;
        this.callback = callback;
        this.handler = handler;
    }
}
