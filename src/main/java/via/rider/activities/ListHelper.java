package via.rider.activities;

import androidx.camera.core.l;

import java.util.List;

public final class ListHelper {
    /**
     * Wraps one object in a single-element list built by l.a.
     */
    public static List asList(Object o) {
        return l.a(new Object[]{o});
    }
}
