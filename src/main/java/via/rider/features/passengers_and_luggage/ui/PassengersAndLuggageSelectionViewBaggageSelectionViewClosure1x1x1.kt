/*
 * Binds one luggage option to a plus-click handler as a no-argument action, so each call reports
 * that same stored option to the handler.
 */
package via.rider.features.passengers_and_luggage.ui

import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection

internal class PassengersAndLuggageSelectionViewBaggageSelectionViewClosure1x1x1(
    private val onPlusClick: (LuggageOptionSelection) -> Unit,
    private val luggageOptionSelection: LuggageOptionSelection
) : () -> Unit {
    override fun invoke() {
        // The option is captured at construction, so later changes to the caller's variable are
        // not seen here.
        onPlusClick(luggageOptionSelection)
    }
}
