package via.statemachine.interfaces;

import via.statemachine.analytics.AbstractAnalyticsLog;

/**
 * A listener who is invoked for any analytics log which is created by the {@link StateMachine}
 */
@SuppressWarnings("unused")
public interface IAnalyticsTracker {
    /**
     * Receives every analytics log that the state machine creates.
     */
    void trackAnalyticsLog(AbstractAnalyticsLog analyticsLog);
}
