/*
 * Pairs the initial and current passenger and luggage option lists, computing totals and an
 * unchanged flag once at construction.
 */
package via.rider.features.passengers_and_luggage.model

data class PassengersAndLuggageSelection(
    val title: String,
    val initialPassengerOptionSelections: List<PassengerOptionSelection>,
    val passengerOptionSelections: List<PassengerOptionSelection>,
    val initialLuggageOptionSelections: List<LuggageOptionSelection>?,
    val luggageOptionSelections: List<LuggageOptionSelection>?,
    val confirmationBtnTitle: String
) {
    val totalPassengerCount = passengerOptionSelections.sumOf { it.currentPassengersCount }
    val totalLuggageCount = luggageOptionSelections?.sumOf { it.currentLuggageCount } ?: 0
    /**
     * Data-class list equality makes any changed field or reordered option count as a change,
     * while two null luggage lists compare equal.
     */
    val selectionUnchanged = passengerOptionSelections == initialPassengerOptionSelections &&
            luggageOptionSelections == initialLuggageOptionSelections
}
