/*
 * Adapts a stored list item into a luggage callback that reports an increment to an optional
 * listener.
 */
package via.rider.features.passengers_and_luggage.ui

import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection

internal class PassengersAndLuggageSelectionViewPassengersAndLuggageSelectionViewClosure2x1x3(
    private val listener: PassengerActions?,
    private val item: Any
) : (LuggageOptionSelection) -> Unit {
    /**
     * The argument is ignored and the stored item is reported instead, so a null listener does
     * nothing and a non-luggage item throws ClassCastException.
     */
    override fun invoke(it: LuggageOptionSelection) {
        listener?.onLuggageSelectionChanged(
            item as LuggageOptionSelection,
            CounterSelectionChange.Increment
        )
    }
}
