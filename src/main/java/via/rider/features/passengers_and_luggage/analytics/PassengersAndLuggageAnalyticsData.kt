/*
 * Holds before-and-after passenger and luggage counts and serialized selection lists, with every
 * field already converted to a string.
 */
package via.rider.features.passengers_and_luggage.analytics

data class PassengersAndLuggageAnalyticsData(
    val initialPassengersCount: String,
    val newPassengersCount: String,
    val initialLuggageCount: String,
    val newLuggageCount: String,
    val initialPlusOneTypesSerialized: String,
    val newPlusOneTypesSerialized: String
)
