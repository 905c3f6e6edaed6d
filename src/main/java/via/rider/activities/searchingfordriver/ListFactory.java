package via.rider.activities.searchingfordriver;

import java.util.Arrays;

import java.util.List;

public final class ListFactory {

    /**
     * Always builds a two-element list, in argument order.
     */
    public static List listOf(Object obj, Object obj2) {
        return Arrays.asList(new Object[]{obj, obj2});
    }
}
