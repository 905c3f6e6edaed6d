package via.rider.activities.searchingfordriver;

import androidx.camera.core.l;

import java.util.List;

public final class ListFactory {

    /**
     * Always builds a two-element list, in argument order.
     */
    public static List listOf(Object obj, Object obj2) {
        return l.a(new Object[]{obj, obj2});
    }
}
