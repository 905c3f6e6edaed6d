package via.statemachine;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.statemachine.exceptions.IllegalStatePayloadException;

/**
 * Base of all states; flags set by the builder are serialized with Jackson so they survive
 * restoration from the state stack.
 */
public abstract class State<Payload> extends TypeAndPayload<Payload> implements StateInterface<Payload> {

    /**
     * should the last stored State of the same class be reused instead of this new instance
     */
    @JsonProperty("mReuseLastState")
    private boolean mReuseLastState = false;

    /**
     * whether this instance was taken back from the state stack
     */
    @JsonProperty("mIsReused")
    private boolean mIsReused = false;

    @JsonProperty("mForceNotifyListeners")
    private boolean mForceNotifyListeners = false;

    public State() {
    }

    /**
     * Static package-level setters let the builder set private flags without public mutators.
     */
    static void setForceNotifyListeners2(State state, boolean forceNotifyListeners) {
        state.mForceNotifyListeners = forceNotifyListeners;
    }

    /**
     * @param t
     * @param <T>
     * @return Builder for the given State class
     */
    public static <T extends State> Builder builder(Class<T> t) {
        return new Builder(t);
    }

    static void setReuseLastState2(State state, boolean reuseLastState) {
        state.mReuseLastState = reuseLastState;
    }

    @Override
    @JsonIgnore
    public Payload getStatePayload() {
        return getPayload();
    }

    public boolean isReused() {
        return mIsReused;
    }

    @JsonIgnore
    void setIsReused(boolean isReused) {
        mIsReused = isReused;
    }

    /**
     * @return boolean true if listeners should be notified of this state even when otherwise they would not be
     */
    public boolean shouldForceNotifyListeners() {
        return mForceNotifyListeners;
    }

    /**
     * @return boolean true if the last stored state of the same class should be reused
     */
    public boolean shouldReuseLastState() {
        return mReuseLastState;
    }

    @Override
    protected void validatePayloadContent(Payload payload) throws IllegalStatePayloadException {
    }

    @Override
    protected void validatePayloadType(Payload payload) throws IllegalStatePayloadException {
        // Null payloads and a null declared type skip the check; otherwise the payload must be an
        // instance of the declared type.
        if (payload != null && getPayloadClassType() != null && !getPayloadClassType().isInstance(payload)) {
            throw new IllegalStatePayloadException(getClass(), payload, getPayloadClassType() != null ? getPayloadClassType().getName() : "null", payload.getClass().getName(), false);
        }
    }

    public static class Builder {

        private Object mPayload = null;
        private boolean mReuseLastState = false;
        private boolean mForceNotifyListeners = false;
        private State mState;

        public <T extends State> Builder(Class<T> t) {
            mState = TypeAndPayload.create(t);
        }

        /**
         * Package-private, so states are built only through the state machine, e.g.
         * EventHandler.buildState.
         */
        State build() throws IllegalStatePayloadException {
            // Payload validation runs first, so a rejected payload leaves the state unmarked and
            // unusable.
            if (mPayload != null) {
                mState.setPayload(mPayload);
            } else if (mState.isPayloadRequired()) {
                throw new IllegalStatePayloadException(mState.getClass(), null, mState.getClass().getSimpleName() + "'s payload must not be null", "null", false);
            }
            setReuseLastState2(mState, mReuseLastState);
            // Without this mark, RootEventHandler rejects the state with
            // InstantiationWithoutBuilderException.
            mState.markAsCreatedByBuilder();
            setForceNotifyListeners2(mState, mForceNotifyListeners);
            return mState;
        }

        public Builder setForceNotifyListeners(boolean forceNotifyListeners) {
            mForceNotifyListeners = forceNotifyListeners;
            return this;
        }

        public Builder setPayload(Object statePayload) {
            mPayload = statePayload;
            return this;
        }

        public Builder setReuseLastState(boolean reuseLastState) {
            mReuseLastState = reuseLastState;
            return this;
        }
    }
}
