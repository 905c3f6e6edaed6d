/*
 * Wraps one object, null included, in a fixed-size single-element list.
 */
package via.rider.activities;

import java.util.Arrays;

import java.util.List;

public final class ObjectListWrapper {
    public static List asList(Object item) {
        return Arrays.asList(new Object[]{item});
    }
}
