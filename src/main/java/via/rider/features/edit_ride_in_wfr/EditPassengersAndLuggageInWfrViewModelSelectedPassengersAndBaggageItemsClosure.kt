/*
 * Keeps only the passenger and luggage selections whose current count is above zero, and returns
 * both filtered lists as a pair, in their input order.
 */
package via.rider.features.edit_ride_in_wfr

import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection

internal class EditPassengersAndLuggageInWfrViewModelSelectedPassengersAndBaggageItemsClosure :
    suspend (List<PassengerOptionSelection>, List<LuggageOptionSelection>) -> Pair<List<PassengerOptionSelection>, List<LuggageOptionSelection>> {

    override suspend fun invoke(
        passengers: List<PassengerOptionSelection>,
        luggage: List<LuggageOptionSelection>,
    ): Pair<List<PassengerOptionSelection>, List<LuggageOptionSelection>> =
        Pair(
            first = passengers.filter { it.currentPassengersCount > 0 },
            second = luggage.filter { it.currentLuggageCount > 0 },
        )
}
