/*
 * Binds one luggage option to a minus-click handler as a no-argument action, so each call reports
 * that same stored option to the handler.
 */
package via.rider.features.passengers_and_luggage.ui

import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection

internal class PassengersAndLuggageSelectionViewBaggageSelectionViewClosure1x2x1(
    private val onMinusClick: (LuggageOptionSelection) -> Unit,
    private val luggageOptionSelection: LuggageOptionSelection
) : () -> Unit {
    override fun invoke() {
        // The option is captured at construction, so later changes to the caller's variable are
        // not seen here.
        onMinusClick(luggageOptionSelection)
    }
}
