/*
 * Saves a single zoom-mode string in a preferences store of its own, opened by BaseRepository
 * under the ZOOM_PREFS name.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import via.rider.infra.repository.BaseRepository;

public class ZoomTrackingRepository extends BaseRepository {
    private static final String ZOOM_MODE = "via.rider.repository.ZOOM_MODE";
    private static final String ZOOM_PREFS = "via.rider.repository.ZOOM_PREFS";

    public ZoomTrackingRepository(Context context) {
        super(context, ZOOM_PREFS);
    }

    public String getZoomMode() {
        // Returns an empty string when no mode has been saved yet.
        return getString(ZOOM_MODE, "");
    }

    public void setZoomMode(@NonNull String zoomMode) {
        setString(ZOOM_MODE, zoomMode);
    }
}
