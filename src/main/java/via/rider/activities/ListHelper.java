package via.rider.activities;

import java.util.Arrays;

import java.util.List;

public final class ListHelper {
    /**
     * Wraps one object in a single-element list built by Arrays.asList.
     */
    public static List asList(Object o) {
        return Arrays.asList(new Object[]{o});
    }
}
