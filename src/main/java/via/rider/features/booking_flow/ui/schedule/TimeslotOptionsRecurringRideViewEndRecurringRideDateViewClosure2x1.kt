package via.rider.features.booking_flow.ui.schedule

/**
 * With a null controller, toggling does nothing.
 */
internal class TimeslotOptionsRecurringRideViewEndRecurringRideDateViewClosure2x1(
    private val viewController: TimeslotOptionsController?,
  ) : () -> Unit {
    override fun invoke() {
      viewController?.onEndRepeatToggled()
    }
  }
