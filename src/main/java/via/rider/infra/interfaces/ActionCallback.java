/*
 * Single-method callback that hands the receiver one value, which may be null.
 */
package via.rider.infra.interfaces;

import androidx.annotation.Nullable;

public interface ActionCallback<T> {
    void call(@Nullable T t);
}
