package via.rider.frontend.request.google;

import java.util.List;

public final class ListUtils2 {
    /**
     * Returns a list containing only the given object.
     */
    public static List singletonList(Object o) {
        // Wraps the single object in a one-element list.
        return List.of(new Object[]{o});
    }
}
