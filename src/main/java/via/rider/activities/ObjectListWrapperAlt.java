/*
 * Returns a fixed-size list holding exactly the one given entry.
 */
package via.rider.activities;

import java.util.Arrays;

import java.util.List;

public final class ObjectListWrapperAlt {
    public static List asList(Object entry) {
        return Arrays.asList(new Object[]{entry});
    }
}
