/*
 * Carries a passenger count and an optional items count that defaults to zero.
 */
package via.rider.statemachine.payload

data class PlusOneTypesEventPayload(
    val passengersCount: Int,
    val itemsCount: Int? = 0
)
