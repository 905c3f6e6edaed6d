package via.statemachine.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats timestamps for the state machine's log output.
 */
public final class TimeUtils {

    private static final String READABLE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private TimeUtils() {
    }

    /**
     * @param timeMillis milliseconds since the epoch
     * @return the time in the default time zone, e.g. "2024-05-01 13:45:12.345"
     */
    public static String getReadableTime(long timeMillis) {
        // SimpleDateFormat is not thread safe, so each call creates its own.
        return new SimpleDateFormat(READABLE_TIME_FORMAT, Locale.US).format(new Date(timeMillis));
    }

    public static String getReadableCurrentTime() {
        return getReadableTime(System.currentTimeMillis());
    }
}
