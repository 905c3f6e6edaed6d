package via.smvvm;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashSet;
import java.util.Set;

import via.smvvm.transitions.TransitionRule;
import via.statemachine.State;
import via.statemachine.StateMachine;
import via.statemachine.interfaces.Middleware;
import via.statemachine.utils.ObjectUtils;

/**
 * A state machine subclass for databinding.
 */
public class DataBindingStateMachine extends StateMachine {

    private static final String TAG = "g";

    /**
     * Sets ignore duplicate registrations, but they do not keep order, so handlers run in no fixed
     * sequence.
     */
    private final Set<TransitionRule      > transitionHandlers = new HashSet<>();
    private final Set<StateChangeListener2> stateListeners     = new HashSet<>();

    /**
     * Creates a new {@link DataBindingStateMachine} with the specified
     * {@link State}
     * as the initial one seen by the state machine.
     * @param clazz     The initial {@link State} the state machine will hold.
     * @param payload   The initial payload.
     * @param <T>       the same class as {@code clazz}.
     */
    public <T extends State> DataBindingStateMachine(final Class<T> clazz,
                                                     Object payload, Middleware... middleware) {

        super(clazz, payload, middleware);
    }

    private static String getHandlerName(TransitionRule currStateTransitionHandler) {
        return currStateTransitionHandler.getClass().getSimpleName();
    }

    //==============================================================================================
    // Handle state changes
    //==============================================================================================

    private void notifyStateListeners() {
        if (stateListeners != null) {
            for (StateChangeListener2 listener : stateListeners) {
                // Gets the new state before the base class notifies its own subscribers.
                listener.onDatabindingStateChanged(mState);
            }
        }
    }

    private void invokeTransitionHandlers() {
        // Skipped entirely while the current state is marked, or right after returning from a
        // marked state to the same state.
        if (shouldHandleTransitions()) {
            if (transitionHandlers != null) {
                // Only handlers matching the current state or the previous state are applied.
                for (final TransitionRule transitionHandler : transitionHandlers) {
                    // Matches the current state against the from-class, or the previous state
                    // against the to-class; BaseCustomView returns one class for both, so it runs
                    // on entering and leaving that state.
                    final boolean shouldApplyHandler =
                            isStateInstanceOf(transitionHandler.getFromStateClass())
                            || isPreviousStateInstanceOf(transitionHandler.getToStateClass());

                    if (shouldApplyHandler) {
                        try {
                            transitionHandler.onViewModelChanged(transitionHandler.getViewModel());
                        } catch (Exception ex) {
                            getLogger().e(TAG,
                                    "exception in " +
                                            ObjectUtils.resolveOrElse(() -> getHandlerName(transitionHandler), "[currStateTransitionHandler is null]") +
                                            ".onViewModelChanged()", ex);
                        }

                        // create transition
                        transitionHandler.createTransition(getState(), getPreviousState());
                    }
                }
            }
        }
    }

    //==============================================================================================
    // Package modifiers
    //==============================================================================================

    /**
     * Adds a {@link StateChangeListener2}, which is notified before each state change
     * is propagated.
     * @param listener the listener to each invocation of
     *                 {@link StateChangeListener2#onDatabindingStateChanged(State)} respectively.
     */
    public void addStateListener(final StateChangeListener2 listener) {
        stateListeners.add(listener);
    }

    public void addTransitionHandler(final TransitionRule handler) {
        // The log reads the count after adding, so a duplicate leaves it unchanged.
        transitionHandlers.add(handler);
        Log.d(TAG, "Added [" + handler.getClass().getSimpleName() + "] | " + getHandlersDescription());
    }


    /**
     * As the name implies, this method
     * removes all {@link TransitionRule} from the
     * {@link DataBindingStateMachine}.
     */
    public void clearTransitionHandlers() {
        transitionHandlers.clear();
    }



    /**
     * Unlike the factory variant, this also stores the activity on the view model.
     */
    public <T extends BaseViewModel> T provideViewModel(
            FragmentActivity activity, Class<T> type, Observer<NamedPayload> sharedObserver) {

        final T vm = new ViewModelProvider(activity).get(type);

        if (sharedObserver != null) {
            // Observers are bound to the activity lifecycle, so they stop once it is destroyed.
            vm.observeActions(activity, sharedObserver);
            vm.observeAlertDialogs(activity, sharedObserver);
        }

        vm.setActivity(activity);
        // Attaching registers the view model as a state listener and subscribes it, so it receives
        // the current state at once.
        vm.attachStateMachine(this);

        return vm;
    }


    public <T extends  BaseViewModel> T provideViewModelWithFactory(
            FragmentActivity activity, Class<T> type, ViewModelProvider.Factory factory,
            Observer<NamedPayload> sharedObserver) {

        // Does not call setActivity, so activityRef stays unset unless set elsewhere.
        final T vm = new ViewModelProvider(activity, factory).get(type);

        if (sharedObserver != null) {
            vm.observeActions(activity, sharedObserver);
            vm.observeAlertDialogs(activity, sharedObserver);
        }

        vm.attachStateMachine(this);

        return vm;
    }


    public <T extends BaseViewModel> MutableLiveData<T> provideViewModelLiveData(
            FragmentActivity activity, Class<T> type, Observer<NamedPayload> sharedObserver) {

        final T vm = provideViewModel(activity, type, sharedObserver);
        final MutableLiveData<T> result = new MutableLiveData<>();
        // setValue must run on the main thread.
        result.setValue(vm);
        return result;
    }

    public <T extends BaseViewModel> MutableLiveData<T> provideViewModelLiveDataWithFactory(
            FragmentActivity activity, Class<T> type, ViewModelProvider.Factory factory,
            Observer<NamedPayload> sharedObserver) {

        final T vm = provideViewModelWithFactory(activity, type, factory, sharedObserver);
        final MutableLiveData<T> result = new MutableLiveData<>();
        result.setValue(vm);
        return result;
    }

    /**
     * Order matters: view models update their state LiveData first, then base subscribers run,
     * then view transitions see the settled state.
     */
    @Override
    protected void notifyStateChange() {
        // call databinding listeners
        notifyStateListeners();

        super.notifyStateChange();

        // call transition handlers
        invokeTransitionHandlers();
    }

    public String getHandlersDescription() {
        return "Handlers left: " + transitionHandlers.size();
    }

    /**
     * @param stateClass optional class the current state must be assignable to;
     *                   {@code null} skips this check.
     * @return true if the previous state is a marked state and the state before it
     *         equals the current state.
     */
    public boolean isBackToSameStateAfterStateWithoutDatabinding(@Nullable Class<? extends State> stateClass) {

        try {
            // A null stateClass skips the type check. Any failure, such as a missing previous
            // state or too short a history, is logged and yields false.
            if ((stateClass == null || stateClass.isAssignableFrom(getState().getClass()))
                    && isDatabindingState(getPreviousState().getClass())) {
                // The state two steps back must be the same class as the current one: A -> marked
                // -> A qualifies, A -> marked -> B does not.
                return getStateClassFromStateHistoryByIndexFromTheEnd(2).equals(getState().getClass())
                    && isDatabindingState(getPreviousState().getClass());
            }
        } catch (Exception ex) {
            getLogger().e(TAG, "isBackToSameStateAfterStateWithoutDatabinding caused an exception", ex);
        }
        return false;
    }

    public boolean isCurrentStateDatabinding() {
        try {
            // Any failure, such as no current state, counts as not marked.
            return isDatabindingState(getState().getClass());
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isDatabindingState(Class<? extends State> clazz) {
        // A state is marked if its class implements DataBindingMarker, directly or through a
        // superclass.
        return DataBindingMarker.class.isAssignableFrom(clazz);
    }

    /**
     * Removes a specific {@link StateChangeListener2} from the list of
     * listeners used by the state machine.
     * @param listener the registered listener.
     */
    public void removeStateListener(final StateChangeListener2 listener) {
        if (stateListeners != null) {
            stateListeners.remove(listener);
        }
    }

    /**
     * @return {@code true}, if the current state is not a marked state and the machine did not
     *         just return to the same state after a marked one. Otherwise returns {@code false}.
     */
    public boolean shouldHandleTransitions() {
        // False during a marked state such as a dialog, and on returning from it to the same
        // state, so views are not re-transitioned for the same screen.
        return !isCurrentStateDatabinding() && !isBackToSameStateAfterStateWithoutDatabinding(null);
    }
}
