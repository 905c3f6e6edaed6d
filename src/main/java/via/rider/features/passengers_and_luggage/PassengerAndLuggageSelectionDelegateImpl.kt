/*
 * Keeps the passengers-and-luggage selection in one MutableStateFlow of a nullable Result.
 * loadPassengersSelectInitialState fills it from the use case, and the counter-change methods then
 * edit it. Edits go through updateState, which rewrites only a success value, so a counter change
 * made before a successful load or after clearState leaves the state untouched.
 * saveCurrentDataToCache and restoreCachedState keep one snapshot aside so a caller can roll back
 * edits, and a restore consumes that snapshot. The analytics logs are built from the current
 * success value and sent through the consent-filtered tracker.
 */
package via.rider.features.passengers_and_luggage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield

import via.rider.analytics.AnalyticsLogFactory
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.EventType
import via.rider.analytics.logs.trip.ChangePaxConfirmAnalyticsLog
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAction
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource
import via.rider.features.extra_passengers.analytics.PassengerUpdateAnalyticsEvent
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection
import via.rider.features.passengers_and_luggage.ui.CounterSelectionChange
import via.rider.features.passengers_and_luggage.usecase.GetPassengersAndLuggageUseCase
import via.rider.infra.logging.ViaLogger
import via.rider.repository.LocalFeatureToggleRepository

class PassengerAndLuggageSelectionDelegateImpl(
    private val featureToggleRepository: LocalFeatureToggleRepository,
    private val passengersAndLuggageUseCase: GetPassengersAndLuggageUseCase,
    private val riderAnalyticsTracker: ConsentFilteredAnalyticsTracker,
    private val analyticsLogFactory: AnalyticsLogFactory,
) : PassengerAndLuggageSelectionDelegate {

    private val logger = ViaLogger.getLogger(PassengerAndLuggageSelectionDelegateImpl::class.java)
    /**
     * A null value means nothing is loaded or the state was cleared, while a failure Result holds
     * the exception thrown while loading.
     */
    private val stateFlow = MutableStateFlow<Result<PassengersAndLuggageSelection>?>(null)

    private val currentState: PassengersAndLuggageSelection?
        @JvmName("currentStateOrNull") get() = stateFlow.value?.getOrNull()

    /**
     * Holds a single snapshot. Saving again overwrites it, and saving while no success value is
     * held keeps the earlier snapshot.
     */
    private var cachedState: PassengersAndLuggageSelection? = null

    /**
     * Applies updateBlock only to a success value and keeps null or a failure as it is.
     */
    private fun updateState(updateBlock: (PassengersAndLuggageSelection) -> PassengersAndLuggageSelection) {
        stateFlow.update { current ->
            current?.getOrNull()?.let { currentState ->
                Result.success(updateBlock(currentState))
            } ?: current
        }
    }

    override fun saveCurrentDataToCache() {
        logger.info("saveCurrentDataToCache")
        currentState?.let { cachedState = it }
    }

    override fun restoreCachedState() {
        logger.info("reset to cached passengers select state")
        // A snapshot, when present, becomes the success value and is then discarded, so a second
        // restore without a new save sets the state to null.
        cachedState?.let {
            stateFlow.value = Result.success(it)
            cachedState = null
        } ?: run {
            stateFlow.value = null
        }
    }

    override fun onLuggageCountSelectionChange(
        selection: LuggageOptionSelection,
        change: CounterSelectionChange,
        source: PassengerCountChangedSource,
    ) {
        logger.info("luggage selection changed ($source): ${selection.title} -> ${change.name}")
        // Clamped to minCount..maxCount. For example, with a count of 2, an operation of 1 and a
        // maxCount of 2, the sum 3 becomes 2.
        val newSelectionCount =
            (selection.currentLuggageCount + change.operation).coerceIn(
                selection.minCount,
                selection.maxCount
            )
        updateState { state ->
            trackPassengerCountChanged(source, selection.currentLuggageCount, newSelectionCount)
            // The passed selection must equal an element of the current list, because indexOf
            // matches by equality. A null list stays null.
            val newLuggageSelections = state.luggageOptionSelections?.toMutableList()?.apply {
                this[this.indexOf(selection)] =
                    selection.copy(currentLuggageCount = newSelectionCount)
            }

            state.copy(luggageOptionSelections = newLuggageSelections?.toList())
        }
    }

    override fun getState(): StateFlow<Result<PassengersAndLuggageSelection>?> = stateFlow.asStateFlow()

    override fun trackSelectionSeen(source: AccessFromScreenEnum) {
        logger.info("onPassengersAndLuggageSelectionSeen ($source)")
        val currentState = currentState ?: return
        riderAnalyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createTripEventLog(
                source = source,
                eventType = EventType.impression,
                action = null,
                passengersAndLuggageSelection = currentState,
            )
        )
    }

    private fun hasLuggageSelectionChanged(luggageSelections: List<LuggageOptionSelection>?): Boolean {
        // A list counts as changed when any counter differs from its minimum, and a null list
        // counts as unchanged.
        return luggageSelections?.any { it.currentLuggageCount != it.minCount } ?: false
    }

    private fun hasPassengerSelectionChanged(passengerSelections: List<PassengerOptionSelection>): Boolean {
        return passengerSelections.any { it.currentPassengersCount != it.minCount }
    }

    private fun buildTripAnalyticsLog() : ChangePaxConfirmAnalyticsLog? {
        val currentState = currentState ?: return null
        return analyticsLogFactory.createTripLog(
            passengersAndLuggageSelection = currentState
        )
    }

    /**
     * Requires the plus-one feature toggle and at least one passenger or luggage counter that
     * differs from its minimum.
     */
    private fun isPlusOneEligible() : Boolean {
        val currentState = currentState ?: return false
        val isPlusOneTypeEnabled = featureToggleRepository.isPlusOneTypesEnabled()
        val hasSelectionChanged =
            hasPassengerSelectionChanged(currentState.passengerOptionSelections)
        val hasLuggageChanged =
            hasLuggageSelectionChanged(currentState.luggageOptionSelections)

        return isPlusOneTypeEnabled && (hasSelectionChanged || hasLuggageChanged)
    }

    override fun trackPassengerTypeNumberClick(
        action: PassengerTypeNumberEventAction,
        source: AccessFromScreenEnum,
    ) {
        val currentState = currentState ?: return

        riderAnalyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createTripEventLog(
                source = source,
                eventType = EventType.click,
                action = action,
                passengersAndLuggageSelection = currentState,
            )
        )

        // After the click log, a ChangePaxConfirmAnalyticsLog is sent as well, but only when
        // isPlusOneEligible is true; both logs are built from the same current state.
        if (isPlusOneEligible()) {
            buildTripAnalyticsLog()?.let {
                riderAnalyticsTracker.trackAnalyticsLog(it)
            }
        }
    }

    override fun clearState() {
        stateFlow.value = null
    }

    override suspend fun loadPassengersSelectInitialState(rideSubservice: String?): Boolean {
        // Resetting to null first drops the previous selection, or the previous error, while the
        // use case runs.
        stateFlow.value = null
        // An exception from the use case becomes a failure Result that is stored in the flow
        // instead of being thrown to the caller.
        val result = runCatching {
            passengersAndLuggageUseCase.execute(rideSubservice = rideSubservice)
        }

        stateFlow.value = result

        // Suspends once so that other coroutines on the same dispatcher, such as collectors of the
        // flow, can run before the caller continues.
        yield()

        return result.isSuccess
    }

    override fun onPassengerCountSelectionChange(
        selection: PassengerOptionSelection,
        change: CounterSelectionChange,
        source: PassengerCountChangedSource,
    ) {
        logger.info("passengers selection changed ($source): ${selection.title} -> ${change.name}")
        val newSelectionCount =
            (selection.currentPassengersCount + change.operation).coerceIn(
                selection.minCount,
                selection.maxCount
            )
        // Capacity is reduced by the clamped difference, so a change blocked at min or max leaves
        // the remaining capacity as it was.
        val remainedPassengersCapacity = selection.totalPassengerCapacity - (newSelectionCount - selection.currentPassengersCount)
        // Tracked before updateState, whether or not a success value is held, and also when
        // clamping leaves the count unchanged.
        trackPassengerCountChanged(source, selection.currentPassengersCount, newSelectionCount)

        // Every option, not only the changed one, receives the new remaining capacity, so all the
        // passenger counters share one capacity figure.
        updateState { state ->
            val newPassengerSelections = state.passengerOptionSelections.map {
                // Matches by equality. If no element equals the passed selection, only the
                // capacities change.
                if (it == selection) {
                    it.copy(
                        currentPassengersCount = newSelectionCount,
                        totalPassengerCapacity = remainedPassengersCapacity
                    )
                } else {
                    it.copy(totalPassengerCapacity = remainedPassengersCapacity)
                }
            }
            state.copy(passengerOptionSelections = newPassengerSelections)
        }
    }

    private fun trackPassengerCountChanged(
        source: PassengerCountChangedSource,
        previousCount: Int?,
        newCount: Int,
    ) {
        riderAnalyticsTracker.trackAnalyticsLog(
            PassengerUpdateAnalyticsEvent(
                source = source,
                from = (previousCount ?: 0).toString(),
                to = newCount.toString()
            )
        )
    }
}
