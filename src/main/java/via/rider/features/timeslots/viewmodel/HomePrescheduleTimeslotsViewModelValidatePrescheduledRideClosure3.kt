/*
 * Passes HomePrescheduleTimeslotsViewModel.validatePrescheduledRide along as a () -> Unit, letting
 * it run through any slot that expects a callback.
 */
package via.rider.features.timeslots.viewmodel

internal class HomePrescheduleTimeslotsViewModelValidatePrescheduledRideClosure3(
    private val receiver: HomePrescheduleTimeslotsViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.validatePrescheduledRide()
    }
}
