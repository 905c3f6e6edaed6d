package via.statemachine.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import via.statemachine.State;
import via.statemachine.interfaces.IStateAnalyticsHandler;

/**
 * Chooses which state analytics logs fire on a transition, matching the new state's class and its
 * superclasses against the configured map.
 */
public class StateAnalyticsHandler {

    HashMap<Class<? extends State>, List<StateAnalyticsLog>> mStateAnalyticsLogsMap;

    public StateAnalyticsHandler(IStateAnalyticsHandler iStateAnalyticsHandler) {
        mStateAnalyticsLogsMap = iStateAnalyticsHandler.getAnalyticsLogsMap();
    }

    /**
     * get the relevant states classes for which we want to track analytics.
     * classes that are also in the inheritance tree of the previous state are excluded.
     *
     * @param newStateClass:      the new State class (as starting point for the iteration, toward the parent tree)
     * @param prevState the previous state class, whose inheritance tree is excluded
     * @return list of relevant state classes
     */
    private List<Class<? extends State>> getStateClassesByTreeToTrackAnalyticsFor(Class<? extends State> newStateClass,
                                                                                  Class<? extends State> prevState) {
        // Example: with C extends B extends A extends State, a move from B to C returns only [C],
        // because A and B are shared with B's chain.
        List<Class<? extends State>> stateClassesTreeToTrackAnalyticsFor = getSuperclassesOfStateClassIncluding(newStateClass);
        List<Class<? extends State>> stateClassesTreeExcluded = getSuperclassesOfStateClassIncluding(prevState);

        //remove all relevant child classes of the excluded classes
        for (Class<? extends State> excludedStateClass : stateClassesTreeExcluded) {
            stateClassesTreeToTrackAnalyticsFor.remove(excludedStateClass);
        }

        return stateClassesTreeToTrackAnalyticsFor;
    }

    private List<Class<? extends State>> getSuperclassesOfStateClassIncluding(Class<? extends State> stateClass) {
        List<Class<? extends State>> resList = new ArrayList<>();
        Class<? extends State> currentTreeClass = stateClass;
        // Stops before State itself, so State is never matched; it also stops at null for safety.
        while (currentTreeClass != null && !currentTreeClass.equals(State.class)) {
            resList.add(currentTreeClass);
            currentTreeClass = (Class<? extends State>) currentTreeClass.getSuperclass();
        }
        return resList;
    }


    public List<? extends StateAnalyticsLog> getStateAnalyticsLogs(State newState, State previousState) {
        // Both states must be non-null.
        List<Class<? extends State>> statesTreeToTrackAnalyticsFor = getStateClassesByTreeToTrackAnalyticsFor(newState.getClass(), previousState.getClass());

        List<StateAnalyticsLog> resList = new ArrayList<>();

        if (statesTreeToTrackAnalyticsFor != null) {
            for (Class<? extends State> stateClass : statesTreeToTrackAnalyticsFor) {
                List<StateAnalyticsLog> stateAnalyticsLogs = mStateAnalyticsLogsMap.get(stateClass);
                if (stateAnalyticsLogs != null) {
                    for (StateAnalyticsLog stateAnalyticsLog : stateAnalyticsLogs) {

                        // The same log instance is reused on every transition, so parameters from
                        // earlier transitions remain unless overwritten.
                        if (stateAnalyticsLog != null) {
                            //set the new and previous states
                            stateAnalyticsLog.setStatesAndGenerateAnalyticsLogParams(newState, previousState,
                                    AnalyticsContext.getInstance().getParametersForAnalyticsLog(stateAnalyticsLog.getClass()));
                            resList.add(stateAnalyticsLog);
                        }
                    }
                }
            }
        }
        return resList;
    }
}
