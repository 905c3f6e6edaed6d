/*
 * Turns a stored list item into a no-argument action that reports a passenger decrement to an
 * optional listener.
 */
package via.rider.features.passengers_and_luggage.ui

import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection

internal class PassengersAndLuggageSelectionViewPassengersAndLuggageSelectionViewClosure2x1x2(
    private val listener: PassengerActions?,
    private val item: Any
) : () -> Unit {
    override fun invoke() {
        // A null listener makes this a no-op, and an item that is not a PassengerOptionSelection
        // throws ClassCastException.
        listener?.onPassengerSelectionChanged(
            item as PassengerOptionSelection,
            CounterSelectionChange.Decrement
        )
    }
}
