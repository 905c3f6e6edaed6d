/*
 * Mirrors the luggage option for passengers, with limits, current count, an add check and
 * conversion to a network selection whose isItem is false.
 */
package via.rider.features.passengers_and_luggage.model

import via.rider.features.passengers_and_luggage.network.PlusOneTypeSelection

data class PassengerOptionSelection(
    val id: Long,
    val title: String,
    val subTitle: String?,
    val minCount: Int,
    val maxCount: Int,
    val currentPassengersCount: Int,
    val totalPassengerCapacity: Int,
) {
    val canAddPassengers: Boolean
        get() = totalPassengerCapacity > 0 && currentPassengersCount < maxCount
    /**
     * True only when strictly above minCount, so a count equal to the minimum gives false.
     */
    val exceedsMinCount: Boolean
        get() = currentPassengersCount > minCount

    fun toNetworkSelection() = PlusOneTypeSelection(
        id = id,
        count = currentPassengersCount,
        isItem = false
    )
}
