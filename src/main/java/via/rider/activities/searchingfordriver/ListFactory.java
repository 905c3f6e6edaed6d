/*
 * Builds a fixed-size two-element list of the given objects through Arrays.asList.
 */
package via.rider.activities.searchingfordriver;

import java.util.Arrays;

import java.util.List;

public final class ListFactory {

    public static List listOf(Object first, Object second) {
        return Arrays.asList(new Object[]{first, second});
    }
}
