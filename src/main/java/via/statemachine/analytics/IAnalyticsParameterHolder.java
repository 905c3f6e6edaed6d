package via.statemachine.analytics;

import java.util.HashMap;

/**
 * Holds complex parameters for an analytics log (or for several logs).
 * An instance is registered by calling AnalyticsContext.getInstance().addComplexParameterToLog(...),
 * and getAnalyticsParameters() returns the information to add to the log.
 */
public interface IAnalyticsParameterHolder {

    /**
     * Its entries are merged into the log's parameters each time they are requested.
     */
    HashMap<String, String> getAnalyticsParameters();
}
