package via.statemachine.interfaces;

import java.util.HashMap;
import java.util.List;

import via.statemachine.TypeAndPayload;
import via.statemachine.analytics.AbstractAnalyticsLog;

/**
 * T is the state or event base type that the map is keyed on, and E is the log type stored for
 * each key.
 */
public interface IStateOrEventAnalyticsHandler<T extends TypeAndPayload, E extends AbstractAnalyticsLog> {
    /**
     * Returns the analytics logs managed by this handler, keyed by state or event type
     */
    HashMap<Class<? extends T>, List<E>> getAnalyticsLogsMap();
}
