package via.smvvm;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import via.smvvm.payload.AlertDialogPayload;
import via.smvvm.payload.HasAlertDialogPayload;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.StateInterface;
import via.statemachine.interfaces.Cancelable;
import via.statemachine.interfaces.SpecificStateChangeListener;
import via.statemachine.utils.ObjectUtils;

/**
 * Base class for a view model which is driven by a {@link DataBindingStateMachine}.
 *
 * <br><br>
 * @see AndroidViewModel
 * @see Observable
 */
public abstract class BaseViewModel<RelevantState extends State>
                extends SmvvmViewModel<RelevantState>
                implements Observable, SpecificStateChangeListener<RelevantState>, StateChangeListener2 {

    private static final String TAG = "p";

    /**
     * Set on the first notifying state change and never reset.
     */
    private boolean databindingPending = false;
    private PropertyChangeRegistry propertyRegistry = new PropertyChangeRegistry();

    private Cancelable stateSubscription;
    /**
     * Weak, so a retained view model does not keep a destroyed activity alive.
     */
    protected WeakReference<FragmentActivity> activityRef;

    private MutableLiveData<NamedPayload> actionEvents = new MutableLiveData<>();
    private   MutableLiveData<NamedPayload> alertDialogEvents = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    protected abstract Object createAlertDialog(
            AlertDialogPayload payload, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener);

    /**
     * Catches Throwable, so even errors inside stateFunction return defaultValue after logging.
     */
    private Object resolveSingleStateValue(
            final Class stateClass, final ClassStateFunction stateFunction, final Object defaultValue) {

        try {
            if (stateClass.isInstance(stateLiveData.getValue()))
                return stateFunction.apply(stateLiveData.getValue());
        } catch (Throwable th) {
            getStateMachine().getLogger().e(BaseViewModel.class.getSimpleName(),
                    "Can not return values from class: " +
                            (stateClass == null ? "null" :
                                    stateClass.getSimpleName()),
                    th);
        }

        return defaultValue;
    }

    /**
     * Checks the classes in iteration order and returns the first match; a non-Class element is
     * logged and skipped.
     */
    private Object resolveFirstCollectionValue(
            final Collection collection, final ClassStateFunction stateFunction, final Object defaultValue) {

        if (collection != null && collection.size() > 0) {
            for (Object clazz : collection) {
                try {
                    if (((Class) clazz).isInstance(stateLiveData.getValue()))
                        return stateFunction.apply(stateLiveData.getValue());
                } catch (Throwable th) {
                    getStateMachine().getLogger().e(BaseViewModel.class.getSimpleName(),
                            "Can not return value from class: " +
                                    (clazz == null ? "null" :
                                            ((Class) clazz).getSimpleName()),
                            th);
                }
            }
        }

        return defaultValue;
    }

    /**
     * Same logic as resolveFirstCollectionValue; the first matching class wins.
     */
    private Object resolveCollectionValue(
            final Collection collection, final ClassStateFunction stateFunction, final Object defaultValue) {

        if (collection != null && collection.size() > 0) {
            for (Object clazz : collection) {
                try {
                    if (((Class) clazz).isInstance(stateLiveData.getValue()))
                        return stateFunction.apply(stateLiveData.getValue());
                } catch (Throwable th) {
                    getStateMachine().getLogger().e(BaseViewModel.class.getSimpleName(),
                            "Can not return value from class: " +
                                    (clazz == null ? "null" :
                                            ((Class) clazz).getSimpleName()),
                            th);
                }
            }
        }

        return defaultValue;
    }

    private Object resolveValueForState(
            final Class stateClass, final State state, final ClassStateFunction stateFunction, final Object defaultValue) {

        try {
            if (stateClass.isInstance(state))
                return stateFunction.apply(state);
        } catch (Throwable th) {
            getStateMachine().getLogger().e(BaseViewModel.class.getSimpleName(),
                    "Can not return values from class: " +
                            (stateClass == null ? "null" :
                                    stateClass.getSimpleName()),
                    th);
        }

        return defaultValue;
    }

    private void onAlertPositiveClick(final State state, DialogInterface dialogInterface, int i) {
        dispatchPositiveEvent(state);
    }

    private void onAlertNegativeClick(final State state, DialogInterface dialogInterface, int i) {
        dispatchNegativeEvent(state);
    }

    private void showAlertDialog(AlertDialogPayload alertDialogPayload, State state) {
        // Each button captures the state shown, so clicks dispatch events for that state even if
        // the machine has moved on.
        Object alertDialogWrapper = createAlertDialog(alertDialogPayload,
                (dialogInterface, i) -> onAlertPositiveClick(state, dialogInterface, i),
                (dialogInterface, i) -> onAlertNegativeClick(state, dialogInterface, i));

        // This action name sends the payload to alertDialogEvents instead of actionEvents.
        NamedPayload namedPayload = new NamedPayload<>("SHOW_ALERT_DIALOG_ACTION", alertDialogWrapper);
        postDialogAction(namedPayload);
    }

    private void setStateValue(RelevantState state) {
        stateLiveData.setValue(state);
    }

    private void setStateValueAndNotify(RelevantState state) {
        // The LiveData is always updated; property callbacks fire only if databinding should be
        // notified.
        stateLiveData.setValue(state);

        if (shouldNotifyDatabinding()) {
            databindingPending = true;
            // Field id 0 tells data binding that all properties changed.
            notifyPropertyChangedCallbacks();
        }
    }

    private boolean isStateWithoutDatabinding(@NonNull State state) {
        // Without StateEventMapper no state is treated as dialog-only, so no dialog is ever shown.
        if(this instanceof StateEventMapper) {
            for(final Class<? extends State> clazz : ((StateEventMapper) this).getStatesWithoutDatabinding()) {
                // Exact class match; subclasses of a listed class do not count.
                if(state.getClass().equals(clazz)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dispatchNegativeEvent(State state) {
        // Throws ClassCastException if this view model does not implement StateEventMapper; only
        // dialogs from isStateWithoutDatabinding reach here, which requires it.
        final StateEventMapper stateEventMapper = (StateEventMapper) this;
        final Class<? extends Event> negativeEvent = stateEventMapper.getNegativeEventType(state);
        final Object payload = stateEventMapper.getNegativeEventPayload(state, negativeEvent);

        fireDialogEvent(negativeEvent, state, payload);
    }

    private void dispatchPositiveEvent(State state) {
        final StateEventMapper stateEventMapper = (StateEventMapper) this;
        final Class<? extends Event> positiveEvent = stateEventMapper.getPositiveEventType(state);
        final Object payload = stateEventMapper.getPositiveEventPayload(state, positiveEvent);

        fireDialogEvent(positiveEvent, state, payload);
    }

    private void fireDialogEvent(Class<? extends Event> event, State state, Object payload) {
        if (event != null) {
            // A null payload dispatches the event without one.
            if (payload == null) {
                dispatchEventWithoutPayload(event);
            } else {
                dispatchEventWithPayload(event, payload);
            }

        } else {
            getStateMachine().getLogger().e(BaseViewModel.class.getSimpleName(),
                    "onDialogNegativeBtnClickListener: no event found to be fired from state " + state.getClass());
        }
    }

    /**
     * Shared utility method behind {@link #resolveStateValueOf(Class, ClassStateFunction, Object)}.
     *
     * <br><br>@param state the actual state to resolve for.
     * @param resolvedStateClass the state interpretation class.
     * @param stateFunction a way to get the value from the state.
     * @param defaultValue a default value, returned at failure.
     * @param <CLS> the state type passed to the function.
     * @param <T> the result type of the {@link ClassStateFunction}.
     * @return the default value, if the {@code state} is not instance of {@code resolvedStateClass}
     *          or the function failed. Otherwise we return the result of the
     *          {@code stateFunction}.
     */
    private <CLS extends RelevantState, T> T resolveStateValue(
            final State state,
            final Class<CLS> resolvedStateClass,
            final ClassStateFunction<CLS, T> stateFunction, @Nullable final T defaultValue) {

        // resolveOrElse wraps the call so a failure there also falls back to defaultValue.
        return ObjectUtils.resolveOrElse(
                () -> (T) resolveValueForState(resolvedStateClass, state, stateFunction, defaultValue),
                defaultValue);
    }

    private Object resolveInterfaceValue(
            Class interfaceClass, InterfaceStateFunction stateFunction, final Object defaultValue) {

        try {
            // No current state raises a NullPointerException, which is swallowed and yields
            // defaultValue.
            if (interfaceClass.isAssignableFrom(getCurrentState().getClass())) {
                return stateFunction.apply(getCurrentState());
            }
        } catch (NullPointerException npe) {
            // this might be not critical
        } catch (Throwable th) {
            getStateMachine().getLogger().e(BaseViewModel.class.getSimpleName(),
                    "Can not return values from interface: " +
                            (interfaceClass == null ? "null" :
                                    interfaceClass.getSimpleName() +
                                            ". current state = " + getCurrentState()),
                    th);
        }

        return defaultValue;
    }

    protected void notifyPropertyChangedCallbacks() {
        propertyRegistry.notifyCallbacks(this, 0, null);
    }

    public void postDialogAction(NamedPayload action) {
        // The screen's observer reads each action as a ViewAction.
        if (!(action instanceof ViewAction)) {
            action = new ViewAction(action.getName(), action.getPayload());
        }
        // Alert dialogs and other actions use separate LiveData, so observers can tell them apart;
        // setValue must run on the main thread.
        if ("SHOW_ALERT_DIALOG_ACTION".equals(action.getName())) {
            alertDialogEvents.setValue(action);
        } else {
            actionEvents.setValue(action);
        }
    }

    /**
     * Stores a weak reference to the {@link FragmentActivity} of the extended {@code viewModel}.
     *
     * <br><br>
     * @param activity The activity.
     */
    public void setActivity(final FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Call this in order to provide a reference to the used {@link DataBindingStateMachine},
     * so, what {@code ViewModel} interacts with.
     */
    public void attachStateMachine(DataBindingStateMachine machine) {
        stateMachine = machine;
        stateMachine.addStateListener(this);

        // Subscribing with notify delivers the current state right away, through onStateChanged.
        stateSubscription = machine.subscribeToStateAndNotify(this);
    }

    public boolean shouldNotifyDatabinding() {
        // A null state, or no pending refresh, still notifies; a non-null state after a refresh
        // notifies only when the previous state was of this view model's class.
        return !stateMachine.isCurrentStateDatabinding()
                && !stateMachine.isBackToSameStateAfterStateWithoutDatabinding(getStateClass())
                && (stateLiveData.getValue() != null || !databindingPending || getStateClass().isInstance(getPreviousStateFromMachine()));
    }

    protected void handleAlertDialogPayload(State state) {
        // The instanceof check is already false for null, so the null test is redundant but
        // harmless.
        if (state.getPayload() != null && state.getPayload() instanceof HasAlertDialogPayload) {
            HasAlertDialogPayload hasAlertDialogPayload = (HasAlertDialogPayload) state.getPayload();
            AlertDialogPayload alertDialogPayload = hasAlertDialogPayload.getAlertDialogPayload();

            if (alertDialogPayload != null) {
                // A dialog is shown only for states listed in getStatesWithoutDatabinding; other
                // states with payloads show none.
                if(isStateWithoutDatabinding(state))
                    showAlertDialog(hasAlertDialogPayload.getAlertDialogPayload(), state);
            }
        }
    }

    /**
     * @param stateClass the {@link State} class.
     * @return {@code true} if the current state is exactly of {@code stateClass} and was just entered.
     */
    public boolean isCurrentState(Class<? extends State> stateClass) {
        // False when the state was re-entered only by a payload change, because the last change
        // type must be STATE_ENTERED.
        return getCurrentState() != null && getCurrentState().getClass().equals(stateClass) &&
                StateChangeType.STATE_ENTERED.equals(lastStateChangeType);
    }

    /**
     * Similar to {@link #isCurrentState(Class)}, but for the previous one.
     * @param stateClass the {@link State} class.
     * @return {@code true} if the previous state is of {@code stateClass}.
     */
    public boolean isPreviousState(Class<? extends State> stateClass) {
        return stateClass.equals(previousStateClass);
    }

    /**
     * Set in onStateChanged, which runs after onDatabindingStateChanged for the same change.
     */
    private StateChangeType lastStateChangeType;
    private Class<? extends State> previousStateClass;

    @SuppressWarnings("unchecked")
    @Override
    public void onDatabindingStateChanged(State state) {
        try {
            // States of another type are stored as null, so the LiveData clears when the machine
            // leaves this view model's states.
            if(!getType().isInstance(state)) {
                state = null;
            }


            RelevantState casted = (RelevantState) state;
            // Checked before the LiveData is updated, so it uses the previous stored value.
            if (shouldNotifyDatabinding()) {
                setStateValueAndNotify(casted);

            } else {
                setStateValue(casted);
            }

        } catch (ClassNotFoundException e) {
            getStateMachine().getLogger().e(TAG, "notifyDatabindingOnStateChanged: state casting caused an exception", e);
        }
    }

    /** The screen observes view actions with the other actions (observeActions). */
    @Override
    public void dispatchViewAction(ViewAction action) {
        super.dispatchViewAction(action);
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            actionEvents.setValue(action);
        } else {
            actionEvents.postValue(action);
        }
    }

    public BaseViewModel observeActions(@NonNull LifecycleOwner lco, @NonNull Observer<NamedPayload> observer) {
        actionEvents.observe(lco, observer);
        return this;
    }

    public BaseViewModel observeAlertDialogs(@NonNull LifecycleOwner lco, @NonNull Observer<NamedPayload> observer) {
        alertDialogEvents.observe(lco, observer);
        return this;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////// PROPERTY CALLBACK //////////////////////////////////////////////
    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        propertyRegistry.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        propertyRegistry.remove(callback);
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// STATE MACHINE ACCESS //////////////////////////////////////////////
    /**
     * a dispatch of the {@code stateMachine} variable.
     *
     * @param type the class of the event to dispatch.
     */
    protected void dispatchEventWithoutPayload(Class<? extends Event> type) {
        // Dispatch needs attachStateMachine to have run first, or stateMachine is null.
        stateMachine.dispatch(new Event.Builder(type));
    }

    protected void dispatchEventWithPayload(Class<? extends Event> type, Object payload) {
        stateMachine.dispatch(new Event.Builder(type).setPayload(payload));
    }

    /**
     * @return the previous state of the state machine.
     */
    public State getPreviousStateFromMachine() {
        return getStateMachine().getPreviousState();
    }

    /**
     * @return The {@link State} class handled by this view model, or {@code null} if it can not be resolved.
     */
    public Class<? extends State> getStateClass() {
        try {
            // getType may throw when the generic state class can't be resolved, so callers must
            // handle null.
            return getType();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////// OVERRIDE ///////////////////////////////////////////////////
    /**
     * @return a list of ids for databinding; empty by default.
     */
    public List<Integer> getDatabindingIds() {
        return new ArrayList<>();
    }

    @Override
    protected void onCleared() {
        if (stateMachine != null) {
            // Detaches both listener paths, so a cleared view model gets no further state changes.
            stateMachine.removeStateListener(this);
        }
        if (stateSubscription != null) {
            stateSubscription.cancel();
        }
        super.onCleared();
    }

    /**
     * Called when the state has changed by the {@code stateMachine} variable.
     * <br><br>
     * @param state a {@link State} which can also be {@link StateInterface}.
     * @param changeType the reaction by the {@code stateMachine}.
     */
    @Override
    public void onStateChanged(final State state,
                               final State previous,
                               StateChangeType changeType) {

        lastStateChangeType = changeType;
        // Only the class is kept, so no earlier state instance is retained.
        previousStateClass = previous != null ? previous.getClass() : null;

        // Dialogs are shown only on entry or payload change, not on other change types.
        if (StateChangeType.STATE_ENTERED.equals(changeType) || StateChangeType.PAYLOAD_CHANGED.equals(changeType)) {
            handleAlertDialogPayload(state);
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    private MutableLiveData<RelevantState> stateLiveData = new MutableLiveData<>();

    private DataBindingStateMachine stateMachine;

    /**
     * @return the current relevant state, or {@code null}.
     */
    public RelevantState getCurrentState() {
        return stateLiveData.getValue();
    }

    public DataBindingStateMachine getStateMachine() {
        return stateMachine;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////// DELEGATE METHODS // ///////////////////////////////////////////////////

    /**
     * Use this method in order to handle onActivityResult.
     *
     * @return {@code true} if the result was handled.
     */
    public boolean onActivityResultHandled(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    /**
     * Applies {@code interfaceStateFunction} to the current state if it implements {@code clazz}.
     *
     * @return the function result, or {@code defaultValue}.
     */
    public <Interface extends StateInterface, T> T resolveInterfaceState(
            final Class<Interface> clazz,
            final InterfaceStateFunction<Interface, T> interfaceStateFunction,
            @Nullable final T defaultValue) {

        return ObjectUtils.resolveOrElse(
                () -> (T) resolveInterfaceValue(clazz, interfaceStateFunction, defaultValue),
                defaultValue);
    }

    /**
     * Resolves a value from the current state if it is an instance of {@code toThisClazz}
     * and none of {@code notYield}.
     *
     * @param toThisClazz the clazz of the state.
     * @param notYield state classes for which {@code defaultValue} is returned.
     * @param yieldValue a function which returns the value for the state.
     * @param defaultValue a default value for the failure case.
     */
    public <CLS extends RelevantState, T> T resolveStateValueExcluding(
            final Class<CLS> toThisClazz,
            final Collection<Class<? extends RelevantState>> notYield,
            final ClassStateFunction<CLS, T> yieldValue, @Nullable final T defaultValue) {

        // Exclusions are checked first; any match returns defaultValue even if toThisClazz also
        // matches.
        if (notYield != null && notYield.size() > 0) {
            for (final Object c : notYield) {
                try {
                    if (((Class) c).isInstance(stateLiveData.getValue())) {
                        return defaultValue;
                    }
                } catch (Throwable th) {
                    getStateMachine().getLogger().e(BaseViewModel.class.getSimpleName(),
                            "Can not return value from class: " +
                                    (c == null ? "null" :
                                            ((Class) c).getSimpleName()),
                            th);
                }
            }
        }

        return ObjectUtils.resolveOrElse(
                () -> (T) resolveSingleStateValue(toThisClazz, yieldValue, defaultValue),
                defaultValue);
    }

    /**
     * A variant of {@link #resolveStateValueExcluding(Class, Collection, ClassStateFunction, Object)}
     * for a collection of state classes.
     *
     * @param toThisValue state classes to resolve for.
     * @param notThisValue state classes for which {@code defaultValue} is returned.
     * @param yieldValue a function which returns the value for the state.
     * @param defaultValue a default value for the failure case.
     * @param <CLS> the exact type of the class.
     * @param <T> the result type of the configured method.
     */
    protected <CLS extends RelevantState, T> T resolveStateValueWithExclusions(
            final Collection<Class<? extends RelevantState>> toThisValue,
            final Collection<Class<? extends RelevantState>> notThisValue,
            final ClassStateFunction<CLS, T> yieldValue, @Nullable final T defaultValue) {

        // Same exclusion-first rule as resolveStateValueExcluding, then the first matching class
        // in toThisValue wins.
        if (notThisValue != null && notThisValue.size() > 0) {
            for (final Object c : notThisValue) {
                try {
                    if (((Class) c).isInstance(stateLiveData.getValue())) {
                        return defaultValue;
                    }
                } catch (Throwable th) {
                    getStateMachine().getLogger().e(BaseViewModel.class.getSimpleName(),
                            "Can not return value from class: " +
                                    (c == null ? "null" :
                                            ((Class) c).getSimpleName()),
                            th);
                }
            }
        }

        return ObjectUtils.resolveOrElse(
                () -> (T) resolveFirstCollectionValue(toThisValue, yieldValue, defaultValue),
                defaultValue);
    }

    /**
     * @param type the classes of the state.
     * @param yieldValue something to be done with this state
     * @param fallbackValue value returned when no class matches.
     * @param <CLS> the type of the destination state.
     * @param <T> the type of the result of this to be computed.
     * @return the result, if the type of the current {@link State} fits one of the configured types.
     *         Otherwise, returns {@code fallbackValue}.
     */
    public <CLS extends RelevantState, T> T resolveCollectionStateValue(
            final Collection<Class<? extends RelevantState>> type,
            final ClassStateFunction<CLS, T> yieldValue, @Nullable final T fallbackValue) {

        // A null or empty collection returns fallbackValue.
        return ObjectUtils.resolveOrElse(
                () -> (T) resolveCollectionValue(type, yieldValue, fallbackValue),
                fallbackValue);
    }

    /**
     * Takes the value of {@link #stateLiveData} and, if it is an instance of {@code clazz},
     * applies {@code yieldValue} to it.
     * @param clazz the expected state class.
     * @param yieldValue the function applied to the state.
     * @param defaultValue returned when the state does not match or the function fails.
     *
     * @return The function result or {@code defaultValue}.
     */
    public <CLS extends RelevantState, T> T resolveStateValueOf(
            final Class<CLS> clazz, final ClassStateFunction<CLS, T> yieldValue, @Nullable final T defaultValue) {

        return resolveStateValue(stateLiveData.getValue(), clazz, yieldValue, defaultValue);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////// OTHER METHODS // ///////////////////////////////////////////////////



    public boolean isStateEntered() {
        // False after a payload-only change, even though the state is unchanged.
        return StateChangeType.STATE_ENTERED.equals(lastStateChangeType);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// INTERFACES /////////////////////////////////////////////////
    public interface ClassStateFunction<CLS, T> {

        T apply(CLS yieldState);
    }

    public interface InterfaceStateFunction<Interface extends StateInterface, T> {

        T apply(Interface yieldInterface);
    }
}
