package via.rider.frontend.request;

import java.util.List;

/**
 * Builds an unmodifiable single-element list.
 */
public final class ListUtils2 {

    /**
     * Returns a raw List; List.of throws NullPointerException for a null element, so callers must
     * pass non-null values.
     */
    public static <T> List singletonList(T x) {
        return List.of(x);
    }
}
