/*
 * Wraps the toggle callback so each invocation calls it exactly once, with no arguments.
 */
package via.rider.features.booking_flow.ui.schedule

internal class TimeslotOptionsRecurringRideViewTimeslotOptionsRecurringRideViewClosure3x1x1(
    private val onToggleRecurring: () -> Unit,
  ) : () -> Unit {
    override fun invoke() {
      onToggleRecurring()
    }
  }
