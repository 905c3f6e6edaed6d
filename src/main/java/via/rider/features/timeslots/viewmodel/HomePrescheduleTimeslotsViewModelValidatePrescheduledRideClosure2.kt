/*
 * Supplies HomePrescheduleTimeslotsViewModel.onBackClick as a () -> Unit for callers that only
 * accept plain function values.
 */
package via.rider.features.timeslots.viewmodel

internal class HomePrescheduleTimeslotsViewModelValidatePrescheduledRideClosure2(
    private val receiver: HomePrescheduleTimeslotsViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.onBackClick()
    }
}
