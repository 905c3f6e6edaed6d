/*
 * Builds the string-only analytics data from one selection by handling the initial and the current
 * side the same way. For each side it sums the counts and turns the passenger and luggage options
 * into network selections. It then concatenates them and serializes the list with the injected
 * ObjectMapper.
 */
package via.rider.features.passengers_and_luggage.analytics

import com.fasterxml.jackson.databind.ObjectMapper
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection

class PassengersAndLuggageAnalyticsMapper(private val objectMapper: ObjectMapper) {
    fun buildAnalytics(
        selection: PassengersAndLuggageSelection
    ): PassengersAndLuggageAnalyticsData {
        val initialPassengersCount = selection.initialPassengerOptionSelections.sumOf { it.currentPassengersCount }
        // A null luggage list counts as 0 and adds an empty list, so output is still built without
        // luggage options; e.g. passenger counts 2 and 1 with null luggage give totals 3 and 0.
        val initialLuggageCount = selection.initialLuggageOptionSelections?.sumOf { it.currentLuggageCount } ?: 0
        // Passenger entries come first, then luggage entries, which are told apart by their isItem
        // flag.
        val initialPlusOneTypes = selection.initialPassengerOptionSelections.map { it.toNetworkSelection() } +
                (selection.initialLuggageOptionSelections?.map { it.toNetworkSelection() } ?: emptyList())
        val newPassengersCount = selection.passengerOptionSelections.sumOf { it.currentPassengersCount }
        val newLuggageCount = selection.luggageOptionSelections?.sumOf { it.currentLuggageCount } ?: 0
        val newPlusOneTypes = selection.passengerOptionSelections.map { it.toNetworkSelection() } +
                (selection.luggageOptionSelections?.map { it.toNetworkSelection() } ?: emptyList())


        return PassengersAndLuggageAnalyticsData(
            initialPassengersCount = initialPassengersCount.toString(),
            newPassengersCount = newPassengersCount.toString(),
            initialLuggageCount = initialLuggageCount.toString(),
            newLuggageCount = newLuggageCount.toString(),
            initialPlusOneTypesSerialized = objectMapper.writeValueAsString(initialPlusOneTypes),
            newPlusOneTypesSerialized = objectMapper.writeValueAsString(newPlusOneTypes)
        )
    }
}
