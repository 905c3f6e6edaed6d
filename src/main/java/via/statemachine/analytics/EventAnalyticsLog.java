package via.statemachine.analytics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import via.statemachine.Event;
import via.statemachine.State;

public abstract class EventAnalyticsLog<EventType extends Event> extends AbstractAnalyticsLog {

    /**
     * Set by setStatesAndGenerateAnalyticsLogParams; null until it runs.
     */
    EventType mEvent;
    State mPreviousState;

    String analyticsLogName;

    @Override
    public String getName() {
        return analyticsLogName;
    }

    /**
     * implement this to add parameters to the analytics log.
     */
    public abstract void addAnalyticsParams(@NotNull State previousState, @NotNull EventType event);

    /**
     * override this in order to conditionally disable the analytics with some logic.
     * by default, the conditions will return true.
     *
     * @param previousState: the state from which the event has been triggered
     * @param event: which was tracked
     * @return true is log is allowed, else false
     */
    public boolean isLogAllowed(@NotNull State previousState, @NotNull EventType event) {
        return true;
    }

    /**
     * returns the name of the analytics log.
     *
     * @param previousState: the state from which the event has been triggered
     * @param event: which was tracked
     * @return the analytics log name
     */
    public abstract String getName(@NotNull State previousState, @NotNull EventType event);

    public void setAnalyticsLogName(String analyticsLogName) {
        this.analyticsLogName = analyticsLogName;
    }

    /**
     * Order matters: the name is resolved first, the subclass parameters are added next, and
     * context parameters come last so they overwrite subclass values with the same key.
     */
    public void setStatesAndGenerateAnalyticsLogParams(State previousState, EventType event, HashMap<String, String> params) {
        mPreviousState = previousState;
        mEvent = event;
        analyticsLogName = getName(previousState, event);
        addAnalyticsParams(previousState, event);
        super.addParamsFromAnalyticsContext(params);
    }

    @Override
    public boolean isLogAllowed() {
        return isLogAllowed(mPreviousState, mEvent);
    }
}
