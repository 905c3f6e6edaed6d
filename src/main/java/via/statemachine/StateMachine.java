/*
 * Runs a state machine that queues event builders, builds them one at a time, passes each through
 * the middleware chain into dispatchEvent, and lets the root event handler turn the current state
 * and the event into the next state. Each transition updates the current and previous states and
 * their serialized holders and appends the state class to a history list. It runs analytics when a
 * tracker and both handlers are set, then notifies event listeners, then general and
 * class-specific state listeners. A per-class snapshot map and a keyed map of saved copies let
 * callers look back at earlier states. Failures go into an error history and are logged only when
 * a LoggingMiddleware was supplied.
 */
package via.statemachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import via.statemachine.analytics.AbstractAnalyticsLog;
import via.statemachine.analytics.AnalyticsContext;
import via.statemachine.analytics.DefaultAnalyticsLevel;
import via.statemachine.analytics.EventAnalyticsLog;
import via.statemachine.analytics.IStateMachineErrorAnalyticsLogConfig;
import via.statemachine.analytics.StateAnalyticsHandler;
import via.statemachine.exceptions.EventAnalyticsLoggingException;
import via.statemachine.exceptions.ExceptionHistoryElement;
import via.statemachine.exceptions.IStateMachineWarning;
import via.statemachine.exceptions.IllegalEventInStateException;
import via.statemachine.exceptions.IllegalStatePayloadException;
import via.statemachine.exceptions.InstantiationWithoutBuilderException;
import via.statemachine.exceptions.PayloadWithDisposablePropertiesException;
import via.statemachine.exceptions.StateAnalyticsLoggingException;
import via.statemachine.exceptions.StateMachineException;
import via.statemachine.exceptions.UnhandledEventException;
import via.statemachine.interfaces.Cancelable;
import via.statemachine.interfaces.Dispatcher;
import via.statemachine.interfaces.EventDispatchedListener;
import via.statemachine.interfaces.IAnalyticsTracker;
import via.statemachine.interfaces.IEventAnalyticsHandler;
import via.statemachine.interfaces.IPayloadWithDisposableProperties;
import via.statemachine.interfaces.IStateAnalyticsHandler;
import via.statemachine.interfaces.Middleware;
import via.statemachine.interfaces.SpecificStateChangeListener;
import via.statemachine.interfaces.StateChangeListener;
import via.statemachine.logging.ILogger;
import via.statemachine.logging.LoggingMiddleware;
import via.statemachine.serialization.IStateSerializer;
import via.statemachine.serialization.JacksonStateSerializer;
import via.statemachine.serialization.SerializedStateHolder;
import via.statemachine.utils.ObjectUtils;
import via.statemachine.utils.Optional;

@SuppressWarnings("WeakerAccess")
public class StateMachine {

    private static final String TAG = StateMachine.class.getSimpleName();

    /**
     * Chooses the next state for each event and is given the per-class history map; it keeps its
     * own serializer reference, which setStateSerializer replaces.
     */
    private final RootEventHandler mRootEventHandler;
    private Dispatcher mDispatcher;
    protected volatile State mState;
    private volatile State mPreviousState;
    /**
     * Serialized holders of the previous and current state: notifySpecificStateChangeListeners
     * compares their serialized forms to decide whether the payload changed, and dispatchEvent
     * takes the state handed to the handlers from mSerializedStateHolder rather than from mState.
     */
    private SerializedStateHolder mSerializedPreviousStateHolder;
    private SerializedStateHolder mSerializedStateHolder;
    private Integer index = 0;

    /**
     * The head builder stays in the queue while it is processed and is polled only afterwards,
     * which is what lets dispatch tell whether processing is already running.
     */
    private Queue<Event.Builder> mEventsQueue = new LinkedBlockingQueue<Event.Builder>();
    private State mInitialState;
    /**
     * One serialized snapshot per exact runtime state class, seeded with the initial state;
     * setState puts a fresh snapshot each time it enters a class.
     */
    private LinkedHashMap<Class<? extends State>, SerializedStateHolder> mStateHistoryMap;
    /**
     * Every state class entered, in order and with repeats, starting with the initial state's
     * class; after a dispatched event the last entry is the current state's class.
     */
    private List<Class<? extends State>> mStateClassHistory;
    ArrayList<ExceptionHistoryElement> mErrorsHistory;

    private LoggingMiddleware mLoggingMiddleware;

    /**
     * Field initializers run before the constructor body, so the reset() call in the constructor
     * already has this serializer.
     */
    private IStateSerializer mStateSerializer = new JacksonStateSerializer();

    private DefaultAnalyticsLevel mDefaultAnalyticsLevel = DefaultAnalyticsLevel.NONE;

    private IStateMachineErrorAnalyticsLogConfig mStateMachineErrorAnalyticsLogConfig;

    /**
     * A HashSet keyed by listener identity; subscribe also keeps at most one listener per runtime
     * class.
     */
    private final Set<StateChangeListener> mListeners = new HashSet<>();
    /**
     * CopyOnWriteArrayList, so a listener can cancel itself during notification without disturbing
     * the loop in progress.
     */
    private final List<SpecificStateChangeListener> mSpecificListeners = new CopyOnWriteArrayList<>();

    private final List<EventDispatchedListener> mEventDispatchedListeners = new CopyOnWriteArrayList<>();

    /**
     * Holds state copies under caller-chosen keys, separate from the per-class history.
     */
    private final Map<String, State> mSavedPreviousStatesMap = new ConcurrentHashMap<>();

    private IAnalyticsTracker mAnalyticsTracker;
    private StateAnalyticsHandler mStateAnalyticsHandler;
    private IEventAnalyticsHandler mEventAnalyticsHandler;

    public <T extends State> StateMachine(Class<T> stateClass, Middleware... middlewares) {
        this(stateClass, null, middlewares);
    }

    public <T extends State> StateMachine(
            Class<T> stateClass, Object payload, Middleware... middlewares) {
        // Innermost dispatcher; the middlewares are wrapped around it below.
        mDispatcher = new Dispatcher() {
            @Override
            public void dispatch(Event event) {
                dispatchEvent(event);
            }
        };

        // Wraps in reverse so the first middleware ends outermost: with [A, B], i=1 wraps B around
        // the base and i=0 wraps A around that, so events flow A, B, dispatchEvent. Because the
        // loop runs backwards, when several LoggingMiddleware instances are passed, the one with
        // the lowest index is kept.
        for (int i = middlewares.length - 1; i >= 0; i--) {
            Middleware middleware = middlewares[i];
            mDispatcher = middleware.create(this, mDispatcher);
            if (middleware instanceof LoggingMiddleware) {
                mLoggingMiddleware = (LoggingMiddleware) middleware;
            }
        }

        State.Builder builder = State.builder(stateClass);
        // A null payload leaves the builder's own payload untouched.
        if (payload != null) {
            builder.setPayload(payload);
        }
        mInitialState = buildState(builder);
        // Sets both current and previous to the initial state and builds their serialized holders;
        // it runs before the history structures below exist, while no listener is subscribed yet.
        reset();

        // Seeds the per-class history with the initial state so its snapshot can be found later,
        // for example by getStateInHistoryByClassType.
        mStateHistoryMap = new LinkedHashMap<>(Collections
                .synchronizedMap(new LinkedHashMap<Class<? extends State>, SerializedStateHolder>()));
        mStateHistoryMap.put(
                mInitialState.getClass(),
                new SerializedStateHolder(mInitialState, mStateSerializer, getLogger()));

        mStateClassHistory = new ArrayList<>();
        mStateClassHistory.add(mInitialState.getClass());
        mErrorsHistory = new ArrayList<>(Collections.<ExceptionHistoryElement>synchronizedList(
                new ArrayList<ExceptionHistoryElement>()));

        // Built with the serializer current at this point; setStateSerializer later passes a
        // replacement on to it.
        mRootEventHandler = new RootEventHandler(getLogger(), mStateSerializer);
    }

    /**
     * Walks the class history backwards from the newest entry and stops at the first class that
     * differs from the current one. Example: history [Home, Search, Search] with current Search
     * skips both Search entries and looks up Home. Returns null when every entry has the current
     * class, as right after construction.
     */
    public State getPreviousDifferentState(){
        ListIterator i = mStateClassHistory.listIterator(mStateClassHistory.size());
        while (i.hasPrevious()){
            Class clazz = (Class) i.previous();
            if(clazz != mState.getClass()){
                // Each class has one entry in mStateHistoryMap, so this returns the latest
                // snapshot stored for that class, not the state as it was at that point in the
                // history list. If the class was removed from the map, null is returned.
                SerializedStateHolder holder = mStateHistoryMap.get(clazz);
                return holder != null ? holder.getDeserializedState() : null;
            }
        }
        return null;
    }

    /**
     * Stores the level and config only when a level is given; a null level leaves both earlier
     * values in place, so passing null cannot clear the config.
     */
    public void enableDefaultAnalytics(DefaultAnalyticsLevel defaultAnalyticsLevel,
            IStateMachineErrorAnalyticsLogConfig stateMachineErrorAnalyticsLogConfig) {
        if (defaultAnalyticsLevel != null) {
            mDefaultAnalyticsLevel = defaultAnalyticsLevel;
            mStateMachineErrorAnalyticsLogConfig = stateMachineErrorAnalyticsLogConfig;
        }
    }

    public void addEventHandler(EventHandler eventHandler) {
        mRootEventHandler.addEventHandler(eventHandler);
    }

    public void addEventHandlers(List<EventHandler> eventHandlers) {
        if (eventHandlers != null) {
            for (EventHandler eventHandler : eventHandlers) {
                addEventHandler(eventHandler);
            }
        }
    }

    /**
     * Rebuilds the current and previous holders with the new serializer, so their next comparison
     * uses the same format on both sides; snapshots already stored in mStateHistoryMap keep the
     * holders they were created with.
     */
    public void setStateSerializer(IStateSerializer stateSerializer) {
        mStateSerializer = stateSerializer;
        mSerializedStateHolder =
                new SerializedStateHolder(mState, mStateSerializer, getLogger());
        mSerializedPreviousStateHolder = new SerializedStateHolder(mPreviousState, mStateSerializer,
                getLogger());
        mRootEventHandler.setStateSerializer(mStateSerializer);
    }

    public IStateSerializer getStateSerializer() {
        return mStateSerializer;
    }

    /**
     * Drops any listener of the same runtime class before adding, so two instances of one listener
     * class cannot both be subscribed. The returned Cancelable removes this instance only and does
     * nothing if it was already replaced.
     */
    public Cancelable subscribeToState(final SpecificStateChangeListener ssl) {
        List<SpecificStateChangeListener> existingListeners = new ArrayList<>();
        for (SpecificStateChangeListener l : mSpecificListeners) {
            if (l.getClass().equals(ssl.getClass())) existingListeners.add(l);
        }
        mSpecificListeners.removeAll(existingListeners);
        mSpecificListeners.add(ssl);
        return new Cancelable() {
            @Override
            public void cancel() {
                mSpecificListeners.remove(ssl);
            }
        };
    }

    /**
     * Notifies all listeners, not only the new one, with the current and previous state; specific
     * listeners are called only if the class or serialized payload differs or the state forces
     * notification.
     */
    public Cancelable subscribeToStateAndNotify(SpecificStateChangeListener ssl) {
        Cancelable cancelable = subscribeToState(ssl);
        notifyStateChange();
        return cancelable;
    }

    /**
     * Unlike subscribeToState, duplicates are kept: the same listener added twice is called twice
     * per event, and cancel removes one occurrence.
     */
    public Cancelable subscribeToEventDispatched(EventDispatchedListener
                                                         eventDispatchedListener) {
        mEventDispatchedListeners.add(eventDispatchedListener);
        return new Cancelable() {
            @Override
            public void cancel() {
                mEventDispatchedListeners.remove(eventDispatchedListener);
            }
        };
    }

    /**
     * Stores a copy made by a serialize and deserialize round trip with the current serializer. If
     * either step throws, the error is recorded and the finally block stores the caller's own
     * instance instead, so the key is set either way; an existing key is overwritten.
     */
    public <T extends State> void savePreviousState(String key, T stateInstance) {
        try {
            final IStateSerializer stateSerializer = mStateSerializer;

            // Serialize and deserialize the state so that a copy is saved instead of the given instance
            final Object serializedState = stateSerializer.serializeState(stateInstance);
            stateInstance = (T) stateSerializer.deserialize(serializedState, stateInstance.getClass());
        } catch (Exception e) {
            ExceptionHistoryElement element = new ExceptionHistoryElement(stateInstance, null, e);
            printError(element);
        } finally {
            mSavedPreviousStatesMap.put(key, stateInstance);
        }
    }

    public void clearSavedPreviousStatesByKey() {
        mSavedPreviousStatesMap.clear();
    }

    public void removeSavedPreviousStateByKey(String key) {
        mSavedPreviousStatesMap.remove(key);
    }

    /**
     * Returns null for a missing key; otherwise the stored object itself, so repeated calls return
     * the same copy and changes to it are seen by later calls.
     */
    public <T extends State> T getSavedPreviousStateByKey(String key) {
        if (mSavedPreviousStatesMap.containsKey(key)) {
            try {
                return (T) mSavedPreviousStatesMap.get(key);
            } catch (ClassCastException cce) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Removes the entry only when a non-null state came back, so a missing key leaves the map
     * untouched.
     */
    public <T extends State> T popSavedPreviousStateByKey(String key) {
        T stateInstance = getSavedPreviousStateByKey(key);
        if (stateInstance != null) {
            removeSavedPreviousStateByKey(key);
        }
        return stateInstance;
    }

    /**
     * Analytics run only when all three are set (see isAnalyticsEnabled); the state handler is
     * wrapped in a StateAnalyticsHandler, which is what trackStateAnalyticsLogs queries.
     */
    public void setAnalyticsTracker(IAnalyticsTracker analyticsTracker,
                                    IStateAnalyticsHandler stateAnalyticsHandler,
                                    IEventAnalyticsHandler eventAnalyticsHandler) {
        mAnalyticsTracker = analyticsTracker;
        mStateAnalyticsHandler = new StateAnalyticsHandler(stateAnalyticsHandler);
        mEventAnalyticsHandler = eventAnalyticsHandler;
    }

    /**
     * Makes the initial instance both the current and the previous state and gives each a fresh
     * serialized holder; history map, class history, error history and saved states stay as they
     * are. Because both sides are the same instance, specific listeners hear of it only if the
     * serialized forms differ or the state forces notification.
     */
    public State reset() {
        mState = mInitialState;
        mSerializedStateHolder = new SerializedStateHolder(mState, mStateSerializer, getLogger());
        mPreviousState = mInitialState;
        mSerializedPreviousStateHolder = new SerializedStateHolder(mPreviousState, mStateSerializer, getLogger());
        notifyStateChange();
        return mState;
    }

    public State buildState(State.Builder builder) {
        try {
            return builder.build();
        } catch (IllegalStatePayloadException illegalStatePayloadException) {
            ExceptionHistoryElement element = new ExceptionHistoryElement(mState, null,
                    illegalStatePayloadException);
            printError(element);
            // Marks the rethrown exception as already recorded, so catch blocks that check
            // wasWrittenToErrorHistory do not log it a second time.
            illegalStatePayloadException.setWasWrittenToErrorHistory(true);
            throw illegalStatePayloadException;
        }
    }

    public void unsubscribeListener(StateChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Replaces any listener of the same runtime class; unsubscribe and unsubscribeListener both
     * remove by identity.
     */
    public void subscribe(StateChangeListener stateChangeListener) {
        List<StateChangeListener> existingListeners = new ArrayList<>();
        for (StateChangeListener l : mListeners) {
            if (l.getClass().equals(stateChangeListener.getClass())) existingListeners.add(l);
        }
        mListeners.removeAll(existingListeners);
        mListeners.add(stateChangeListener);
    }

    public void unsubscribe(StateChangeListener listener) {
        mListeners.remove(listener);
    }

    public State getState() {
        return mState;
    }

    public State getPreviousState() {
        return mPreviousState;
    }

    public Class getPreviousStateType() {
        return mPreviousState != null ? mPreviousState.getClass() : null;
    }

    /**
     * Looks up by exact class key, so asking for a superclass returns null even when a subclass
     * snapshot is stored.
     */
    @SuppressWarnings("unchecked")
    public <StateType extends  State> StateType getStateInHistoryByClassType(Class<StateType> stateTypeClass) {
        return mStateHistoryMap.containsKey(stateTypeClass) ?
                (StateType)mStateHistoryMap.get(stateTypeClass).getDeserializedState() : null;
    }

    /**
     * Once removed, getPreviousDifferentState and getStateInHistoryByClassType return null for
     * that class, and setState cannot reuse it.
     */
    public void removeStateFromHistoryByClassType(Class<? extends State> stateTypeClass) {
        if (mStateHistoryMap.containsKey(stateTypeClass)) {
            mStateHistoryMap.remove(stateTypeClass);
        }
    }

    public Class getStateType() {
        return mState.getClass();
    }

    /**
     * Matches subclasses too; isStateClassEquals below requires the exact class.
     */
    public boolean isStateInstanceOf(Class stateClass) {
        return mState != null && stateClass.isAssignableFrom(mState.getClass());
    }

    public boolean isPreviousStateInstanceOf(Class stateClass) {
        return mPreviousState != null && stateClass.isAssignableFrom(mPreviousState.getClass());
    }

    public boolean isStateClassEquals(Class stateClass) {
        return mState != null && stateClass.equals(mState.getClass());
    }

    public boolean isPreviousStateClassEquals(Class stateClass) {
        return mPreviousState != null && stateClass.equals(mPreviousState.getClass());
    }

    public void dispatch(final Class<? extends Event> eventType, Object payload) {
        dispatch(new Event.Builder(eventType).setPayload(payload));
    }

    public void dispatch(final Class<? extends Event> eventType) {
        dispatch(new Event.Builder(eventType));
    }

    /**
     * Queues the event; the queue is processed only when this event is the only one in it
     **/
    public void dispatch(Event.Builder event) {
        // Adding, the size check and all processing run under the instance lock, so dispatches
        // from other threads wait until the queue is drained. A handler or listener dispatching
        // from inside processing reenters the same lock, finds the size above one and returns at
        // once.
        synchronized (this) {
            try {
                mEventsQueue.add(event);
            } catch (IllegalStateException illegalStateException) {
                ExceptionHistoryElement element = new ExceptionHistoryElement(getState(),
                        event.build(), illegalStateException);
                printError(element);
            }
            // Example: the queue is empty and dispatch(A) makes the size 1 and starts processing.
            // While A is handled, a listener dispatches B, the size becomes 2 and B waits. A is
            // then polled, leaving B at the head, and the next run handles it.
            if (mEventsQueue.size() == 1) {
                new HandleNextEventRunnable().run();
            }
        }
    }

    /**
     * Handles the head without removing it; handleNextEvent removes it and calls this again, so a
     * queue of n events is drained through n nested calls.
     */
    private class HandleNextEventRunnable implements Runnable {
        public void run() {
            if (!mEventsQueue.isEmpty()) {
                Optional nextEventBuilder = Optional.of(mEventsQueue.peek());
                if (nextEventBuilder.isPresent()) {
                    handleNextEvent((Event.Builder) nextEventBuilder.get());
                }
            }
        }
    }

    /**
     * Builds and dispatches the event at the head of the queue, then removes it
     * and continues with the next queued event.
     */
    private void handleNextEvent(Event.Builder eventBuilder) {
        // index only feeds the debug log lines. getLogger() returns null when no LoggingMiddleware
        // was supplied, so these log calls are skipped without one.
        index++;
        if (getLogger() != null)
            getLogger().d(TAG, "race condition line A - The index is " + index);
        try {
            // Building happens here rather than in dispatch, so a builder failure is caught per
            // event and recorded against it.
            final Event event = eventBuilder.build();
            if (getLogger() != null)
                getLogger().d(TAG, "race condition line B - The index is " + index);
            // Passes through the middleware chain built in the constructor before reaching
            // dispatchEvent.
            mDispatcher.dispatch(event);
        } catch (InstantiationWithoutBuilderException instantiationWithoutBuilderException) {
            // This exception is rethrown uncaught, so the failed builder is removed and the
            // remaining queued events are processed before it propagates.
            mEventsQueue.poll();
            new HandleNextEventRunnable().run();
            throw instantiationWithoutBuilderException;
        } catch (StateMachineException stateMachineException) {
            // dispatchEvent rethrows with the recorded flag set, so errors it already logged are
            // not logged again; StateMachineExceptions are swallowed here so the queue keeps
            // moving.
            if (!stateMachineException.wasWrittenToErrorHistory()) {
                printError(new ExceptionHistoryElement(mState, eventBuilder.
                        getTemporaryEventWithTypeForException(),
                        stateMachineException));
            }
        } catch (Exception e) {
            // Recorded with the builder's temporary event, since the event itself may never have
            // been built.
            printError(new ExceptionHistoryElement(mState, eventBuilder
                    .getTemporaryEventWithTypeForException(),
                    e));
        }
        if (getLogger() != null)
            getLogger().d(TAG, "race condition line C - The index is " + index);
        // Polling only now keeps the queue size above zero for the whole time this event is
        // handled, which the size check in dispatch relies on.
        mEventsQueue.poll();
        new HandleNextEventRunnable().run();
    }

    /**
     * Runs the event through the root event handler and records the resulting state transition
     */
    private void dispatchEvent(Event event) {
        // Kept so that, after the handler returns, it can become the previous state and have its
        // payload disposed.
        State stateBeforeEvent = mState;
        try {
            try {
                // Event analytics use the state before the transition; a failing tracker is
                // recorded and does not stop the transition.
                if (isAnalyticsEnabled()) {
                    trackEventAnalyticsLogs(mState, event);
                }
            } catch (Exception e) {
                printError(new ExceptionHistoryElement(mState, event,
                        new EventAnalyticsLoggingException(e, event.getClass(), mState.getClass(), false)));
            }
            // The handlers receive the state taken from the serialized holder, not the mState
            // reference itself.
            State state = mSerializedStateHolder.getDeserializedState();

            // Disposes the disposable payload properties of the state about to be handed to the
            // handler; the third argument is only the state named in an error entry.
            disposeStatePayloadProperties(event, state, mState);

            mState = mRootEventHandler.handleEvent(state, event, mStateHistoryMap);
            mSerializedStateHolder.setState(mState);
            // Appended on every handled event, even when the class stays the same, so one class
            // can repeat many times in a row.
            mStateClassHistory.add(mState.getClass());

            // The old mState instance has its payload disposed too, separately from the object the
            // handler received.
            disposeStatePayloadProperties(event, stateBeforeEvent, stateBeforeEvent);

            // The previous state is the instance that was current before the event, not the object
            // given to the handler.
            mPreviousState = stateBeforeEvent;
            mSerializedPreviousStateHolder.setState(mPreviousState);

            if (getLogger() != null) {
                getLogger().d(TAG, "state transition " + LoggingMiddleware.indexOfStateTransition
                        + ": " + "new state: "
                        + getStateType().getSimpleName());
                getLogger().d(TAG, "new state specifics: \n" + mState.toString());
            }
            // State analytics compare the new state with the one before; failures are recorded
            // without undoing the transition.
            try {
                if (isAnalyticsEnabled()) {
                    trackStateAnalyticsLogs(mState, mPreviousState);
                }
            } catch (Exception e) {
                printError(new ExceptionHistoryElement(mState, event, new StateAnalyticsLoggingException(e, event.getClass(), mState.getClass(), mPreviousState.getClass(), false)));
            }
            // Event listeners are called before state listeners.
            notifyEventDispatchedListeners(event);
            notifyStateChange();
        } catch (InstantiationWithoutBuilderException instantiationWithoutBuilderException) {
            if (!instantiationWithoutBuilderException.wasWrittenToErrorHistory()) {
                printError(new ExceptionHistoryElement(mState, event, instantiationWithoutBuilderException));
            }
            throw new InstantiationWithoutBuilderException(instantiationWithoutBuilderException, true);
        } catch (IllegalEventInStateException illegalEventInStateException) {
            if (!illegalEventInStateException.wasWrittenToErrorHistory()) {
                printError(new ExceptionHistoryElement(mState, event, illegalEventInStateException));
            }
            throw new IllegalEventInStateException(mState, event, illegalEventInStateException.getMessage(), true);
        } catch (UnhandledEventException unhandledEventException) {
            // Unhandled events are not recorded here; only the message is carried into the
            // rethrown exception.
            throw new UnhandledEventException(unhandledEventException.getMessage(), true);
        } catch (StateMachineException stateMachineException) {
            if (!stateMachineException.wasWrittenToErrorHistory()) {
                printError(new ExceptionHistoryElement(mState, event, stateMachineException));
            }
            throw new StateMachineException(stateMachineException, true);
        } catch (Exception e) {
            // Anything else is wrapped in a StateMachineException, so unless a middleware changes
            // it, it reaches handleNextEvent's StateMachineException branch, which sees the flag
            // and does not log it again.
            printError(new ExceptionHistoryElement(mState, event, e));
            throw new StateMachineException(e, true);
        }
    }

    /**
     * True only after setAnalyticsTracker got three non-null values.
     */
    private boolean isAnalyticsEnabled() {
        return mAnalyticsTracker != null && mStateAnalyticsHandler != null && mEventAnalyticsHandler != null;
    }

    /**
     * Any failure, including a null state, is recorded and swallowed, so disposing never aborts a
     * transition.
     */
    private void disposeStatePayloadProperties(Event event, State newState,
                                               State currentState) {
        try {
            if (newState.getStatePayload() instanceof IPayloadWithDisposableProperties) {
                ((IPayloadWithDisposableProperties) newState.getStatePayload()).dispose();
            }
        } catch (Exception e) {
            printError(new ExceptionHistoryElement(currentState, event,
                    new PayloadWithDisposablePropertiesException(e)));
        }
    }

    protected void notifyStateChange() {
        notifyStateChangeListeners();
        notifySpecificStateChangeListeners();
    }

    private void notifyStateChangeListeners() {
        // Iterates over a copy because a listener may subscribe or unsubscribe while being
        // notified, and the HashSet cannot be changed during its own iteration.
        for (StateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onStateChanged(mState, mPreviousState);
        }
    }

    /**
     * SpecificStateChangeListener - Notify only if the state class or the payload changed,
     * or the state forces notifying the listeners
     */
    private void notifySpecificStateChangeListeners() {
        State prevState = mPreviousState;
        // A class change also counts as a payload change, so the serialized forms are compared
        // only when the classes match.
        boolean hasStateClassChanged = !ObjectUtils.safeClassEquals(prevState, mState);
        boolean payloadChanged = hasStateClassChanged
                || !mSerializedStateHolder.getSerializedState()
                .equals(mSerializedPreviousStateHolder.getSerializedState());

        // Example: previous Home and current Home with equal serialized forms and no force flag
        // notify nobody; with logging on, a warning is written instead.
        if (hasStateClassChanged || payloadChanged || mState
                .shouldForceNotifyListeners()) {
            for (final SpecificStateChangeListener listener : mSpecificListeners) {
                try {
                    SpecificStateChangeListener.StateChangeType stateChanged = null;
                    // A listener typed to the current state gets STATE_ENTERED on a class change
                    // or forced notification, otherwise PAYLOAD_CHANGED. This check comes first,
                    // so a listener typed to a common superclass of both states never gets
                    // STATE_EXITED; one typed to Search gets STATE_EXITED on Search to Home, and
                    // one matching neither is skipped.
                    if (listener.getType().isInstance(mState)) {
                        stateChanged = hasStateClassChanged ||
                                mState.shouldForceNotifyListeners() ?
                                SpecificStateChangeListener.StateChangeType.STATE_ENTERED :
                                SpecificStateChangeListener.StateChangeType.PAYLOAD_CHANGED;
                    }
                    else if (listener.getType().isInstance(prevState)) {
                        stateChanged = SpecificStateChangeListener.StateChangeType.STATE_EXITED;
                    }
                    if (stateChanged != null) {
                        listener.onStateChanged(mState, prevState, stateChanged);
                    }
                } catch (ClassCastException cce) {
                    // These catch branches dereference mLoggingMiddleware directly, so they
                    // assume a LoggingMiddleware was supplied.
                    mLoggingMiddleware.getLogger().e(TAG, cce.getMessage() + "\n" +
                            "StateChangeListener ParentState generic "
                            + "type not defined");
                    // Rethrown, so the remaining listeners are not notified of this change.
                    throw cce;
                } catch (ClassNotFoundException cnfe) {
                    // Only logged; the loop goes on to the next listener.
                    mLoggingMiddleware.getLogger().e(TAG, cnfe.getMessage() + "\n" +
                            "StateChangeListener ParentState generic "
                            + "type not defined");
                }
            }
        } else if (mLoggingMiddleware != null) {
            mLoggingMiddleware.getLogger().w(TAG, "state transition "
                    + LoggingMiddleware.indexOfStateTransition + ": new state "
                    + mState
                    .getClass().getSimpleName()
                    + " was created without change");
        }
    }

    private void notifyEventDispatchedListeners(Event event) {
        for (EventDispatchedListener eventDispatchedListener : mEventDispatchedListeners) {
            eventDispatchedListener.onEventDispatched(event);
        }
    }

    /**
     * Before storing the new entry, logs a summary of earlier errors when logging is on and there
     * is at least one. Each entry joins the simple names of state, event and exception with no
     * separator, using "::" for a missing state or event; entries are comma separated inside
     * brackets, and the count leaves out the new error.
     */
    private void printError(ExceptionHistoryElement exceptionHistoryElement) {
        if (mLoggingMiddleware != null  && getErrorHistory().size() > 0) {
            StringBuilder errorHistoryString = new StringBuilder("[");
            boolean firstElement = true;
            for (ExceptionHistoryElement element : getErrorHistory()) {
                errorHistoryString
                        .append(firstElement ? "" : ",")
                        .append(element.getState() != null ? element.getState().getClass().getSimpleName() : "::")
                        .append(element.getEvent() != null ?
                                element.getEvent().getClass().getSimpleName() : "::")
                        .append(
                        element.getEvent() != null ? element.getException().getClass().getSimpleName() : "");
                firstElement = false;
            }
            errorHistoryString.append("]");
            String errorHappenedBeforeTest = "Got " + getErrorHistory().size() + " other past errors in the statemachine: "
                    + errorHistoryString;

            // IStateMachineWarning exceptions go to the warning level, everything else to the
            // error level.
            if (exceptionHistoryElement.getException() instanceof IStateMachineWarning) {
                getLogger().w(TAG, errorHappenedBeforeTest);
            }
            else {
                getLogger().e(TAG, errorHappenedBeforeTest);
            }
        }
        // Stored even without a logger, so getErrorHistory works whether or not logging was set
        // up.
        mErrorsHistory.add(exceptionHistoryElement);
        if (getLogger() == null) {
            return;
        }
        if (exceptionHistoryElement.getException() instanceof IStateMachineWarning) {
            getLogger().w(TAG, exceptionHistoryElement.toString());
        }
        else {
            getLogger().e(TAG, exceptionHistoryElement.toString());
        }
    }

    /**
     * Returns the live list, so callers see later additions and can change it.
     */
    public ArrayList<ExceptionHistoryElement> getErrorHistory() {
        return mErrorsHistory;
    }

    /**
     * Sets the previous state first, then builds the new one from class and payload. If the new
     * state asks to reuse its last state and a snapshot of its class exists, that snapshot
     * replaces the built instance, is flagged as reused and has its disposable payload disposed.
     * The result is stored as the class's snapshot and appended to the class history; errors are
     * recorded, not thrown.
     */
    @SuppressWarnings("unchecked")
    private void setState(Class<? extends State> stateClass, Object payload) {
        synchronized (this) {
            try {
                mPreviousState = getState();
                mSerializedPreviousStateHolder.setState(mPreviousState);

                State.Builder stateBuilder = State.builder(stateClass);
                if (payload != null) stateBuilder.setPayload(payload);

                mState = stateBuilder.build();
                mSerializedStateHolder.setState(mState);

                // Runs after mState and its holder are already updated, so a failure here leaves
                // the new state in place.
                mState.throwIfNotCreatedByBuilder();

                if (mState.shouldReuseLastState() &&
                        mStateHistoryMap.containsKey(mState.getClass())) {
                    // remove() takes the old snapshot out, and the put below adds a fresh one for
                    // the reused state.
                    mState = mStateHistoryMap.remove(mState.getClass()).getDeserializedState();
                    mState.setIsReused(true);

                    if (mState.getStatePayload() instanceof IPayloadWithDisposableProperties) {
                        ((IPayloadWithDisposableProperties) mState.getStatePayload()).dispose();
                    }
                }
                mStateHistoryMap.put(mState.getClass(), new SerializedStateHolder(mState, mStateSerializer, getLogger()));
                mStateClassHistory.add(mState.getClass());

                // A dispatcher created here is the bare one, with no middleware around it.
                if(mDispatcher == null){
                    mDispatcher = new Dispatcher() {
                        @Override
                        public void dispatch(Event event) {
                            dispatchEvent(event);
                        }
                    };
                }
                notifyStateChange();
            } catch (StateMachineException stateMachineException) {
                if (!stateMachineException.wasWrittenToErrorHistory()) {
                    ExceptionHistoryElement exceptionHistoryElement;
                    exceptionHistoryElement = new ExceptionHistoryElement(mState, null,
                            stateMachineException);
                    printError(exceptionHistoryElement);
                    mErrorsHistory.add(exceptionHistoryElement);
                }
            } catch (Exception exception) {
                mErrorsHistory.add(new ExceptionHistoryElement(mState, null, exception));
            }
        }
    }

    // Analytics ------------------------------------------------------------------------------ //

    private void trackAnalyticsLogs(List<? extends AbstractAnalyticsLog> analyticsLogs) {
        // A null list means nothing to track.
        if (analyticsLogs != null) {
            for (AbstractAnalyticsLog analyticsLog : analyticsLogs) {
                mAnalyticsTracker.trackAnalyticsLog(analyticsLog);
            }
        }
    }

    private void trackEventAnalyticsLogs(State fromState, Event event) {
        List<EventAnalyticsLog> analyticsLogs = new ArrayList<>();

        // Looked up by the event's exact runtime class, so a subclass event does not pick up logs
        // registered for its parent.
        List<EventAnalyticsLog> eventAnalyticsLogs =
                mEventAnalyticsHandler.getAnalyticsLogsMap().get(event.getClass());
        if (eventAnalyticsLogs != null) {
            for (EventAnalyticsLog eventAnalyticsLog : eventAnalyticsLogs) {
                // Each log is filled with the state before the event, the event and the context
                // parameters for its own class, then kept only if it allows logging.
                eventAnalyticsLog.setStatesAndGenerateAnalyticsLogParams(fromState, event,
                        AnalyticsContext.getInstance().getParametersForAnalyticsLog(
                                eventAnalyticsLog.getClass()));
                if (eventAnalyticsLog.isLogAllowed()) {
                    analyticsLogs.add(eventAnalyticsLog);
                }
            }
        }

        trackAnalyticsLogs(analyticsLogs);
    }

    /**
     * The wrapped state handler decides which logs apply to this pair of states.
     */
    private void trackStateAnalyticsLogs(State fromState, State toState) {
        trackAnalyticsLogs(mStateAnalyticsHandler.getStateAnalyticsLogs(fromState, toState));
    }

    /**
     * Null when no LoggingMiddleware was passed to the constructor; callers check for that before
     * logging.
     */
    public ILogger getLogger() {
        if (mLoggingMiddleware != null) {
            return mLoggingMiddleware.getLogger();
        }
        return null;
    }

    /**
     * i counts back from the newest entry: i=0 gives the last class added and i=1 the one before.
     * With history [Home, Search, Map], i=2 gives Home; i below 0 or at least the list size throws
     * IndexOutOfBoundsException.
     */
    public Class<? extends State> getStateClassFromStateHistoryByIndexFromTheEnd(int i)
    {
        return mStateClassHistory.get(mStateClassHistory.size() - (1+i));
    }
}
