/*
 * Builds announced text by appending the fixed suffix to the selected item.
 */
package via.rider.features.booking_flow.ui.schedule

internal class TimeslotOptionsRecurringRideViewEndRecurringRideDateViewClosure3x1x3x1(
    private val itemSelectedTalkbackText: String,
  ) : (String) -> String {
    override fun invoke(selectedItem: String): String {
      // Item "A" with suffix "B" yields "A B".
      return "$selectedItem $itemSelectedTalkbackText"
    }
  }
