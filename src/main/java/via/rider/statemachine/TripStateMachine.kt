/*
 * Holds the app's single trip state machine and passes its states and events on to observers.
 * Construction registers the event handlers, analytics, state serializer and data-binding
 * component, then copies each non-null dispatched event into eventFlow. States given to
 * updateStateMachineFlow go into an unbounded channel, and one IO coroutine takes them out in
 * order, pushing each to sharedStateFlow, stateFlow and stateLiveData. transitionFlow is set at
 * once with the last event.
 */
package via.rider.statemachine

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.ViaRiderApplication
import via.rider.analytics.AnalyticsComponent
import via.rider.databinding.ViewBindingComponent
import via.rider.managers.AppSettings
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.analytics.ErrorAnalyticsLogConfig
import via.rider.statemachine.eventhandlers.IdleEventHandler
import via.rider.statemachine.eventhandlers.PrescheduleEventHandler
import via.rider.statemachine.eventhandlers.PrescheduleInvalidTimeEventHandler
import via.rider.statemachine.eventhandlers.ProposalEventHandler
import via.rider.statemachine.eventhandlers.TripGlobalEventHandler
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.serialization.StateMachineJacksonSerializer
import via.rider.statemachine.states.loading.MapLoadingState
import via.rider.util.StateMachineLogger
import via.smvvm.DataBindingStateMachine
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.analytics.AutoEventAnalyticsHandler
import via.statemachine.analytics.AutoStateAnalyticsHandler
import via.statemachine.analytics.DefaultAnalyticsLevel
import via.statemachine.logging.LoggingMiddleware

/**
 * Responsible for the trip's state transitions.
 */
class TripStateMachine private constructor() : DataBindingStateMachine(
    MapLoadingState::class.java,
    IdleStatePayload(CorePayload()),
    LoggingMiddleware(StateMachineLogger(), ViaRiderApplication::class.java.`package`?.name ?: "")
) {

    companion object {
        /**
         * The Java getter is renamed so that it does not clash with the static getInstance() below
         * on the JVM.
         */
        @get:JvmName("lazyInstance")
        val instance: TripStateMachine by lazy { TripStateMachine() }

        /** The same single instance, for callers that ask for it by its getter's name. */
        @JvmStatic
        fun getInstance(): TripStateMachine = instance
    }

    private val settingsManager: AppSettings

    /**
     * Kotlin runs this block before the property initializers declared below it, so the flows and
     * channel further down do not exist yet while initialize() runs.
     */
    init {
        initialize()
        subscribeToEventDispatched { event ->
            if (event != null) {
                // A StateFlow skips a value equal to its current one, so the same event dispatched
                // twice in a row is seen only once. Null events leave the last event in place.
                _eventFlow.value = event
            }
        }

        settingsManager = RepositoriesContainer.getInstance().settingsManager
    }

    /**
     * This flow has no replay and no buffer. With no collectors a state is dropped. With
     * collectors, emit waits until each one has taken the state, so a slow collector also holds up
     * stateFlow and stateLiveData.
     */
    private val stateSharedFlow: MutableSharedFlow<State<Any>> = MutableSharedFlow()

    val sharedStateFlow: SharedFlow<State<*>>
        get() = stateSharedFlow

    /**
     * Unlike sharedStateFlow, this keeps only the latest state and skips a state equal to the
     * current one.
     */
    private val _stateFlow: MutableStateFlow<State<Any>> = MutableStateFlow(getState())

    val stateFlow: StateFlow<State<*>>
        get() = _stateFlow

    private val _eventFlow = MutableStateFlow<Event<*>?>(null)

    val eventFlow: StateFlow<Event<*>?>
        get() = _eventFlow

    // Last dispatched event paired with the state it led to.
    private val _transitionFlow = MutableStateFlow<Pair<Event<*>?, State<Any>>>(null to getState())

    val transitionFlow: StateFlow<Pair<Event<*>?, State<Any>>>
        get() = _transitionFlow

    private val _stateLiveData = MutableLiveData<State<Any>>(getState())

    val stateLiveData: LiveData<State<Any>>
        get() = _stateLiveData

    private val scope = CoroutineScope(Dispatchers.IO)

    // States are queued in call order and handed on by one coroutine, one at a time.
    private val stateUpdates = Channel<State<Any>>(Channel.UNLIMITED)

    /**
     * For each state, the updates go out in this fixed order. postValue keeps only the newest
     * value if several arrive before the main thread runs.
     */
    private val stateUpdateJob = scope.launch {
        for (state in stateUpdates) {
            stateSharedFlow.emit(state)
            _stateFlow.emit(state)
            _stateLiveData.postValue(state)
        }
    }

    private fun initialize() {
        addEventHandlers(
            listOf(
                IdleEventHandler(this),
                ProposalEventHandler(this),
                PrescheduleEventHandler(this),
                PrescheduleInvalidTimeEventHandler(this),
                TripGlobalEventHandler(this),
            )
        )

        setAnalyticsTracker(
            AnalyticsComponent.get().getAnalyticsTracker(),
            AutoStateAnalyticsHandler(),
            AutoEventAnalyticsHandler()
        )

        enableDefaultAnalytics(
            DefaultAnalyticsLevel.ERRORS,
            ErrorAnalyticsLogConfig(ViaRiderApplication::class.java.`package`?.name ?: "")
        )

        setStateSerializer(StateMachineJacksonSerializer())

        DataBindingUtil.setDefaultComponent(ViewBindingComponent())
    }

    /**
     * Legacy.
     *
     * @see dispatchLegacyReset
     */
    fun dispatchLegacyResetToEditDestination() {
        dispatchLegacyReset(true)
    }

    fun dispatchLegacyReset(shouldResetToEditDestination: Boolean = false) {
        // Example: on a server that is not live, dispatchLegacyResetToEditDestination dispatches
        // LegacyResetPickupEvent, and its true flag is dropped.
        if (settingsManager.isLiveServer()) {
            dispatch(LegacyResetDropoffEvent::class.java, shouldResetToEditDestination)
        } else {
            dispatch(LegacyResetPickupEvent::class.java)
        }
    }

    /**
     * The transition pair is set at once, but the other flows update later on the IO coroutine, so
     * transitionFlow can run ahead of them. trySend on the unlimited channel does not fail while
     * the channel is open.
     */
    fun updateStateMachineFlow(state: State<Any>) {
        stateUpdates.trySend(state)
        _transitionFlow.tryEmit(_eventFlow.value to state)
    }
}
