package via.statemachine.analytics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import via.statemachine.State;

/**
 * Base for logs emitted when the state machine enters a state of type NewStateType.
 */
public abstract class StateAnalyticsLog<NewStateType extends State> extends AbstractAnalyticsLog {

    NewStateType mNewState;
    State mPreviousState;

    String analyticsLogName;

    @Override
    public String getName() {
        return analyticsLogName;
    }

    public abstract void addAnalyticsParams(@NotNull NewStateType newState, @NotNull State previousState);

    /**
     * returns the name of the analytics log.
     *
     * @param newState: the new state
     * @param previousState: the state from which the state has been changed
     * @return the analytics log name
     */
    protected abstract String getName(@NotNull NewStateType newState, @NotNull State previousState);

    /**
     * Name first, subclass parameters next, context parameters last, so context values win on
     * duplicate keys.
     */
    public void setStatesAndGenerateAnalyticsLogParams(NewStateType newState, State previousState, HashMap<String, String> params) {
        mNewState = newState;
        mPreviousState = previousState;
        analyticsLogName = getName(newState, previousState);
        addAnalyticsParams(newState, previousState);
        super.addParamsFromAnalyticsContext(params);
    }
}
