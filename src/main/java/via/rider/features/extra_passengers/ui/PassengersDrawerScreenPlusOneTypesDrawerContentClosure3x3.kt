/*
 * Adapts an ExtraPassengersViewModel into a callback that points each ExtraPassengersView it
 * receives at the view model's passenger-count-changed source.
 */
package via.rider.features.extra_passengers.ui

import via.rider.components.passengers.ExtraPassengersView
import via.rider.components.passengers.ExtraPassengersViewModel

internal class PassengersDrawerScreenPlusOneTypesDrawerContentClosure3x3(
    private val extraPassengersViewModel: ExtraPassengersViewModel,
) : (ExtraPassengersView) -> Unit {
    /**
     * Reads the source from the view model at call time, not at construction.
     */
    override fun invoke(extraPassengersView: ExtraPassengersView) {
        // The source is reassigned on every invocation.
        extraPassengersView.setSource(extraPassengersViewModel.getPassengerCountChangedSource())
    }
}
