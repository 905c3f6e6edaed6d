/*
 * Models one luggage option with its limits and current count. It reports whether more luggage can
 * be added and converts itself to a network selection flagged as an item.
 */
package via.rider.features.passengers_and_luggage.model

import via.rider.features.passengers_and_luggage.network.PlusOneTypeSelection

data class LuggageOptionSelection(
    val id: Long,
    val title: String,
    val subTitle: String?,
    val minCount: Int,
    val maxCount: Int,
    val currentLuggageCount: Int,
    val totalBaggageCapacity: Int,
) {
    /**
     * False whenever total capacity is 0, even if the count is still below maxCount.
     */
    val canAddLuggage: Boolean
        get() = totalBaggageCapacity > 0 && currentLuggageCount < maxCount
    /**
     * Compares the current luggage count against minCount.
     */
    val exceedsMinCount: Boolean
        get() = currentLuggageCount > minCount

    fun toNetworkSelection() = PlusOneTypeSelection(
        id = id,
        count = currentLuggageCount,
        isItem = true
    )
}
