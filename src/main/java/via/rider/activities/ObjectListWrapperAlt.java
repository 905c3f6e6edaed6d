package via.rider.activities;

import androidx.camera.core.l;

import java.util.List;

/**
 * Does the same as ObjectListWrapper, with a one-element list.
 */
public final class ObjectListWrapperAlt {
    public static List asList(Object entry) {
        // Always one entry, which may be null.
        return l.a(new Object[]{entry});
    }
}
