/*
 * Analytics handler specialized to events, mapping event types to event analytics logs.
 */
package via.statemachine.interfaces;

import via.statemachine.Event;
import via.statemachine.analytics.EventAnalyticsLog;

public interface IEventAnalyticsHandler extends IStateOrEventAnalyticsHandler<Event, EventAnalyticsLog> {
}
