/*
 * Creates the optional Radar SDK tracker when the bridge is built and forwards event names to it.
 * The constructor returns early if the frameworks config turns Radar off. Otherwise it loads the
 * implementation class by name through reflection and passes it a string resource, built metadata,
 * a logger adapter and the context. A missing class or any failure while constructing is logged,
 * and radarSdk stays null. After that, track quietly does nothing.
 */
package via.rider.sdk.bridges;

import android.content.Context;

import com.pelvevan.rider.sdk.radar.RadarLogger;
import com.pelvevan.rider.sdk.radar.RadarSdk;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.logging.ViaLogger;
import via.rider.managers.ConfigManager.FrameworksConfig;
import via.rider.sdk.RadarLoggerAdapter;
import via.rider.util.RadarMetadata;

public class RadarSdkBridge {

    private static final ViaLogger logger = ViaLogger.getLogger(RadarSdkBridge.class);

    /**
     * Stays null when Radar is disabled, its class is absent from the build, or construction
     * failed.
     */
    private RadarSdk radarSdk;

    public RadarSdkBridge(Context context) {
        if (!FrameworksConfig.isRadarEnabled()) {
            logger.debug("Radar SDK Disabled");
            return;
        }
        // The order must match the constructor signature looked up below (String, JSONObject,
        // RadarLogger, Context). The array is built before the try, so exceptions from getString
        // or buildRadarMetadata are not caught by the handlers below.
        Object[] ctorParams = {
                context.getString(R.string.radar_pk),
                RadarMetadata.buildRadarMetadata(),
                new RadarLoggerAdapter(this.logger),
                context
        };
        try {
            // The Radar SDK is optional, so it is loaded by reflection
            Class<?> radar = Class.forName("com.pelvevan.rider.sdk.radar.ViaRadarSdk");
            Constructor<?> constructor = radar.getConstructor(String.class, JSONObject.class, RadarLogger.class, Context.class);
            this.radarSdk = (RadarSdk) constructor.newInstance(ctorParams);
            logger.debug("Radar SDK initialized");

        } catch (ClassNotFoundException e) {
            // An absent class is treated as a normal build variant and logged only at debug level.
            logger.debug("Radar SDK Not included in this build");
        } catch (Exception e) {
            // Any other failure, such as a missing constructor, an exception inside it, or a
            // failed cast, is logged as a warning and leaves radarSdk null.
            logger.warning("Could not initialize Radar SDK", e);
        }
    }

    /**
     * Tracks an event through the Radar SDK, if it was initialized
     *
     * @param eventName event name
     */
    public void track(String eventName) {
        // Calls made when initialization was skipped or failed are dropped without logging.
        if (radarSdk == null) return;
        radarSdk.track(eventName);
    }
}
