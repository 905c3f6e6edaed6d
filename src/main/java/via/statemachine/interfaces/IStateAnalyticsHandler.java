/*
 * Analytics handler specialized to states, mapping state types to state analytics logs.
 */
package via.statemachine.interfaces;

import via.statemachine.State;
import via.statemachine.analytics.StateAnalyticsLog;

public interface IStateAnalyticsHandler extends IStateOrEventAnalyticsHandler<State, StateAnalyticsLog> {
}
