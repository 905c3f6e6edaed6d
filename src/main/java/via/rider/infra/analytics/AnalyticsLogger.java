/*
 * Sends custom analytics events to mParticle. Every overload funnels into logCustomEvent with an
 * attribute map. That method copies the caller's map, adds the client timestamp and current
 * session id, builds an MPEvent and logs it. Callers may pass a single key and value, a ready map,
 * or a BuilderCallback that fills a Builder. When mParticle has no instance the event is dropped,
 * and the missing instance is reported to the exception handler and the error log only once per
 * process through a static flag.
 */
package via.rider.infra.analytics;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mparticle.MPEvent;
import com.mparticle.MParticle;
import com.mparticle.MParticle.EventType;

import java.util.HashMap;
import java.util.Map;

import via.rider.infra.InfraConsts;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.logging.ViaLogger;

import static com.mparticle.MParticle.EventType.Other;
import static via.rider.infra.utils.ObjectUtils.resolveOrNull;

public class AnalyticsLogger {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(AnalyticsLogger.class);

    /**
     * Set when the first missing-instance report is made, so events dropped later are not reported
     * again.
     */
    private static boolean sReportedNonFatal;

    private static Map<String, String> getBaseEventInfo(MParticle mParticle) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put(InfraConsts.MPARTICLE_PARAM_CLIENT_TS, String.valueOf(System.currentTimeMillis()));
        infoMap.put(InfraConsts.MPARTICLE_PARAM_SESSION_ID, resolveOrNull(() -> mParticle.getCurrentSession().getSessionUUID()));
        return infoMap;
    }

    public static void logCustomEvent(String eventName) {
        // Uses the Other event type and no extra attributes.
        logCustomEvent(eventName, Other);
    }

    public static void logCustomEvent(String eventName, EventType eventType) {
        logCustomEvent(eventName, eventType, null);
    }

    public static void logCustomEvent(String eventName, EventType eventType, @Nullable Map<String, String> properties) {
        Map<String, String> infoMap;
        if (properties == null) {
            infoMap = new HashMap<>();
        } else {
            // The caller's map is copied so that adding the base attributes never changes it.
            infoMap = new HashMap<>(properties);
        }

        MParticle mParticle = MParticle.getInstance();
        if (mParticle != null) {
            // Base values are put after the caller's attributes, so a caller key named client_ts
            // or session_id is overwritten.
            infoMap.putAll(getBaseEventInfo(mParticle));
            MPEvent mParticleEvent = new MPEvent.Builder(eventName, eventType).info(infoMap).build();
            LOGGER.info("Mparticle event: " + mParticleEvent);
            mParticle.logEvent(mParticleEvent);

            LOGGER.info(eventName + ": " + infoMap.keySet());
        } else {
            // Only the first dropped event is reported; later ones are dropped silently for the
            // rest of the process.
            if (!sReportedNonFatal) {
                sReportedNonFatal = true;
                onMparticleNotFound();
                LOGGER.error(InfraConsts.MPARTICLE_INSTANCE_ERROR_MESSAGE);
            }
        }
    }

    public static void logCustomProperty(String eventName, String key, String value) {
        logCustomProperty(eventName, key, value, Other);
    }

    public static void logCustomProperty(String eventName, String key, String value, EventType eventType) {
        // A single key and value become a one-entry attribute map.
        Map<String, String> properties = new HashMap<>();
        properties.put(key, value);

        logCustomProperty(eventName, eventType, properties);
    }

    public static void logCustomProperty(String eventName, EventType eventType, Map<String, String> properties) {
        logCustomEvent(eventName, eventType, properties);
    }

    /**
     * Logs the attributes that the callback puts into a builder.
     */
    public static void logCustomProperty(String eventName, EventType eventType, BuilderCallback callback) {
        Builder builder = new Builder();
        // The callback fills the builder synchronously, before the event is sent.
        callback.build(builder);
        logCustomProperty(eventName, eventType, builder.attributes);
    }

    /**
     * Fills the attributes of one event.
     */
    public interface BuilderCallback {
        void build(Builder builder);
    }

    /**
     * Collects the attributes of one event.
     */
    public static class Builder {
        private final Map<String, String> attributes = new HashMap<>();

        public Builder addCustomAttribute(String key, String value) {
            attributes.put(key, value);
            return this;
        }

        /**
         * Adds the service area the app serves, which is the application's label.
         */
        public Builder addServiceAreaAttributes(Context context) {
            // Stored under the key service_area with the label the package manager resolves for
            // the application.
            return addCustomAttribute("service_area",
                    String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        }
    }

    private static void onMparticleNotFound() {
        ExceptionHandlerWrapper exceptionHandler = ExceptionHandlerWrapper.getInstance();
        exceptionHandler.logMessage(InfraConsts.MPARTICLE_INSTANCE_ERROR_MESSAGE);
    }
}
