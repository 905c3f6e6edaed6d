/*
 * Supplies the fixed mapping from state classes to the analytics logs generated when the machine
 * enters them, built once and then cached. StateAnalyticsHandler looks up each class in the new
 * state's superclass chain. A key here therefore also fires for subclasses of that state, except
 * when the previous state shares the same ancestor.
 */
package via.statemachine.analytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import via.rider.statemachine.analytics.states.idle.EditDestinationAddressAnalytics;
import via.rider.statemachine.analytics.states.idle.EditOriginAddressAnalytics;
import via.rider.statemachine.analytics.states.idle.IdleChangePlusOneTypesAnalytics;
import via.rider.statemachine.analytics.states.prescheduling.RequestingValidatePrescheduledRideAnalytics;
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesState;
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState;
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState;
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState;
import via.statemachine.State;
import via.statemachine.interfaces.IStateAnalyticsHandler;

public class AutoStateAnalyticsHandler implements IStateAnalyticsHandler {

    private HashMap<Class<? extends State>, List<StateAnalyticsLog>> mStateAnalyticsMap;

    private HashMap<Class<? extends State>, List<StateAnalyticsLog>> createAnalyticsMap() {

        // Each log instance is reused across transitions; StateAnalyticsHandler resets its states
        // and name before returning it.
        HashMap<Class<? extends State>, List<StateAnalyticsLog>> resMap = new HashMap<>();

        //the analytics logs configured for each state class:
        resMap.put(RequestingValidatePrescheduledRideState.class, Arrays.asList(new RequestingValidatePrescheduledRideAnalytics()));
        resMap.put(EditOriginAddressState.class, Arrays.asList(new EditOriginAddressAnalytics()));
        resMap.put(EditDestinationAddressState.class, Arrays.asList(new EditDestinationAddressAnalytics()));
        // Lists are fixed-size, so a second log for a state has to be added here rather than
        // appended afterwards.
        resMap.put(IdleChangePlusOneTypesState.class, Arrays.asList(new IdleChangePlusOneTypesAnalytics()));

        return resMap;
    }

    @Override
    public HashMap<Class<? extends State>, List<StateAnalyticsLog>> getAnalyticsLogsMap() {
        // Rebuilding on empty as well as on null means an emptied map is refilled with new
        // instances on the next call.
        if (mStateAnalyticsMap == null || mStateAnalyticsMap.isEmpty()) {
            mStateAnalyticsMap = createAnalyticsMap();
        }
        return mStateAnalyticsMap;
    }
}
