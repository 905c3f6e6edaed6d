/*
 * Declares how a caller loads, observes, edits, snapshots and clears a passengers-and-luggage
 * selection, and how it reports views and clicks on that selection to analytics. State is exposed
 * as a StateFlow holding a nullable Result, so observers can tell three cases apart: nothing held,
 * a failed load and a loaded selection.
 */
package via.rider.features.passengers_and_luggage

import kotlinx.coroutines.flow.StateFlow

import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAction
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection
import via.rider.features.passengers_and_luggage.ui.CounterSelectionChange

interface PassengerAndLuggageSelectionDelegate {
    fun saveCurrentDataToCache()
    fun restoreCachedState()

    fun onLuggageCountSelectionChange(
        selection: LuggageOptionSelection,
        change: CounterSelectionChange,
        source: PassengerCountChangedSource,
    )

    fun getState(): StateFlow<Result<PassengersAndLuggageSelection>?>
    /**
     * Returns null both when no value is held and when the held Result is a failure, so callers
     * cannot tell those cases apart here and must use getState for that.
     */
    fun getCurrentState(): PassengersAndLuggageSelection? = getState().value?.getOrNull()
    fun trackSelectionSeen(source: AccessFromScreenEnum)
    fun trackPassengerTypeNumberClick(
        action: PassengerTypeNumberEventAction,
        source: AccessFromScreenEnum,
    )

    fun clearState()

    /**
     * The returned Boolean reports whether loading succeeded, and rideSubservice is null when the
     * caller gives none.
     */
    suspend fun loadPassengersSelectInitialState(rideSubservice: String? = null): Boolean
    fun onPassengerCountSelectionChange(
        selection: PassengerOptionSelection,
        change: CounterSelectionChange,
        source: PassengerCountChangedSource,
    )

}
