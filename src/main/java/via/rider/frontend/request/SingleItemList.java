package via.rider.frontend.request;

import java.util.List;

/**
 * Utility class for creating a single-item list.
 */
public final class SingleItemList {

    /**
     * Returns a list holding exactly the one given item, which may be null.
     */
    public static <T> List<T> singletonList(T item) {
        return androidx.camera.core.l.a(new Object[]{item});
    }
}
