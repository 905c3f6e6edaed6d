/*
 * Returns the selected item unchanged, adding no suffix or other text.
 */
package via.rider.features.booking_flow.ui.schedule

internal object TimeslotOptionsRecurringRideViewRecurringIntervalsViewClosure3 : (String) -> String {
  override fun invoke(selectedItem: String): String {
    return selectedItem
  }
}
