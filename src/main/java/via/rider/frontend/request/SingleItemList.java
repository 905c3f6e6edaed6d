package via.rider.frontend.request;

import java.util.List;

/**
 * Utility class for creating a single-item list.
 */
public final class SingleItemList {

    /**
     * Returns an unmodifiable list holding exactly the one given item, which must not be null.
     */
    public static <T> List<T> singletonList(T item) {
        return (List<T>) List.of(new Object[]{item});
    }
}
