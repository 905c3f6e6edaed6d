/*
 * Reports how long ago a start time was recorded for a string key, in seconds, and offers a text
 * form capped at 150 seconds. Both methods read the same start-time map, and a key with no
 * recorded start yields null. The single instance is created lazily on the first getInstance call.
 */
package via.rider.managers;

import java.util.ArrayList;
import java.util.HashMap;

import via.rider.infra.logging.ViaLogger;

public class ElapsedTimeTracker {
    private static final ViaLogger logger = ViaLogger.getLogger(ElapsedTimeTracker.class);

    private final static Double thresholdSeconds = 150d;
    private static ElapsedTimeTracker instance = null;

    private HashMap<String, Long> startTimes;
    private ArrayList<String> trackedKeys;

    private ElapsedTimeTracker() {
        trackedKeys = new ArrayList<>();
        startTimes = new HashMap<>();
    }

    public static ElapsedTimeTracker getInstance() {
        if (instance == null) {
            instance = new ElapsedTimeTracker();
        }
        return instance;
    }

    /**
     * Subtracts the stored start time in milliseconds from the current clock and divides by
     * 1000.0; for example, a start of 1000 and a clock of 43500 give 42.5. Unknown ids return
     * null.
     */
    public Double getElapsedSeconds(String trackId) {
        final Long startTime = startTimes.get(trackId);
        final Long currentTime = System.currentTimeMillis();
        if (startTime != null && currentTime != null) {
            return (currentTime - startTime) / 1000.0;
        }
        return null;
    }

    /**
     * Below the threshold the exact seconds are printed, so 42.5 gives "42.5"; at or above it the
     * threshold itself is returned, so 200.0 gives "150.0".
     */
    public String getElapsedString(String trackId) {

        Double elapsedTimeSeconds = getElapsedSeconds(trackId);
        if (elapsedTimeSeconds == null) {
            return null;
        }

        if (elapsedTimeSeconds != null && (thresholdSeconds == null ||
                (thresholdSeconds != null && elapsedTimeSeconds < thresholdSeconds))) {
            return String.valueOf(elapsedTimeSeconds);
        } else {
            return thresholdSeconds != null ? thresholdSeconds.toString() : null;
        }
    }

}
