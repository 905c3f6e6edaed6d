/*
 * Null-tolerant checks over collections and lists, in which a null collection counts as empty;
 * isEmpty is the shared test that the type, single-element and size helpers build on.
 */
package via.rider.infra.utils;

import java.util.Collection;
import java.util.List;

public class ListUtils {
    public static boolean isEmpty(final Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isInstanceOf(final Object object, final Class<?> type) {
        // Only the first element's type is checked, so a null or empty list gives false.
        return object instanceof List && !isEmpty((List<?>) object) && type.isInstance(((List<?>) object).get(0));
    }

    public static <T> boolean isSingleElementList(final List<T> list, final T T) {
        // Requires a non-null expected value, since equals is called on it.
        return !isEmpty(list) && list.size() == 1 && T.equals(list.get(0));
    }

    public static boolean listDoesNotContainAny(final List<?> source, final List<?> destination) {
        boolean doesNotContain = true;
        // A match clears the flag for good; e.g. source [1,2], destination [3,2]: 3 is skipped, 2
        // clears it, result false; an empty destination gives true.
        for (Object destItem : destination) {
            if (doesNotContain && !source.contains(destItem)) {
                continue;
            }
            doesNotContain = false;
        }
        return doesNotContain;
    }

    public static boolean safeEquals(final List<?> list1, final List<?> list2) {
        // Two null lists give false here, not true.
        return list1 != null && list2 != null && list1.equals(list2);
    }

    public static int safeSize(final Collection collection) {
        int size = 0;
        if (!isEmpty(collection)) {
            size = collection.size();
        }
        return size;
    }
}
