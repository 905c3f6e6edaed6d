/*
 * Holds a GoogleMap and its hosting Activity, and gives subclasses shared helpers. These cover the
 * camera center, map padding, analytics events, and registering with and posting to the event bus
 * from the application instance. The map can be swapped with setMap, and padding is applied only
 * while a map is set. Touches received while the map is disabled are ignored by default.
 */
package via.rider.controllers.googlemap;

import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.mparticle.MParticle;

import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.components.TouchInterceptFrameLayout;
import via.rider.controllers.BaseController;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;

/**
 * Base class for google map interaction.
 */
public class MapController extends BaseController implements TouchInterceptFrameLayout.ZoomListener {

    protected static final ViaLogger logger = ViaLogger.getLogger(MapController.class);

    protected GoogleMap map;
    protected Activity activity;

    public MapController(Activity activity, GoogleMap map) {
        this.activity = activity;
        this.map = map;
    }

    /**
     * Reads the camera target directly, so a map must be set before this is called.
     */
    public LatLng getCameraCenter() {
        return map.getCameraPosition().target;
    }

    public GoogleMap getMap() {
        return map;
    }

    protected Resources getAppResources() {
        return ViaRiderApplication.getInstance().getResources();
    }

    /**
     * The event is sent only while an activity is held; with a null activity the call does
     * nothing.
     */
    protected void logAnalyticsEvent(String eventName, MParticle.EventType eventType, Map<String, String> customInfo) {
        if (this.activity != null) {
            AnalyticsLogger.logCustomProperty(eventName, eventType, customInfo);
        }
    }

    protected void registerListener(@NonNull Object object) {
        ViaRiderApplication.getInstance().getEventBus().register(object);
    }

    protected void postEvent(@NonNull Object event) {
        ViaRiderApplication.getInstance().getEventBus().post(event);
    }

    public void setMap(@NonNull GoogleMap map) {
        this.map = map;
    }

    /**
     * Sets only the top and bottom padding and resets left and right to zero.
     */
    public void setVerticalPadding(int topPadding, int bottomPadding) {
        setPadding(0, topPadding, 0, bottomPadding);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        logger.debug("BOARDING_CHECK PADDING, top = " + top + " bottom = " + bottom + " left = " + left + "right = " + right);
        // Without a map the padding is only logged; it is not kept for a later setMap.
        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void onTouchWhileDisabled(MotionEvent event) {
        // default no-op
    }
}
