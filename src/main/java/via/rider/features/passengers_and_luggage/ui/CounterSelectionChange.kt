package via.rider.features.passengers_and_luggage.ui

/**
 * operation is the signed step to add to a count: +1 or -1.
 */
enum class CounterSelectionChange(val operation: Int) {
    Increment(1),
    Decrement(-1),
}
