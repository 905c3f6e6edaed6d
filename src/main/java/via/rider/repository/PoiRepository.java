/*
 * Deprecated placeholder with no state; its constructor ignores the context.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public class PoiRepository {
    public PoiRepository(@NonNull Context context) {
    }
}
