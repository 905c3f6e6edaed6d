/*
 * Exposes a single Android view to callers.
 */
package via.rider.interfaces;

import android.view.View;

public interface ViewProvider {
    View getView();
}
