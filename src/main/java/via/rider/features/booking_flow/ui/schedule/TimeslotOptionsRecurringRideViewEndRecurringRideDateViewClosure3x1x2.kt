/*
 * Maps a list index to the label of the matching recurring end day.
 */
package via.rider.features.booking_flow.ui.schedule

import via.rider.features.booking_flow.usecases.RecurringEndDay

internal class TimeslotOptionsRecurringRideViewEndRecurringRideDateViewClosure3x1x2(
    private val recurringRides: List<RecurringEndDay>,
  ) : (Int) -> String {
    override fun invoke(index: Int): String {
      // An index outside the list throws IndexOutOfBoundsException.
      return recurringRides[index].label
    }
  }
