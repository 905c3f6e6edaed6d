/*
 * Forwards a chosen end-day index to the controller and ignores the selected flag.
 */
package via.rider.features.booking_flow.ui.schedule

internal class TimeslotOptionsRecurringRideViewEndRecurringRideDateViewClosure3x1x1(
    private val viewController: TimeslotOptionsController?,
  ) : (Int, Boolean) -> Unit {
    override fun invoke(
      index: Int,
      selected: Boolean,
    ) {
      // With a null controller, nothing happens.
      viewController?.selectEndDay(index)
    }
  }
