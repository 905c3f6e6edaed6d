package via.rider.features.booking_flow.ui.schedule

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Passed to clearAndSetSemantics, so an empty body drops every descendant's semantics and exposes
 * none of its own.
 */
internal object TimeslotOptionsRecurringRideViewDaySelectionViewClosure3x2 : (SemanticsPropertyReceiver) -> Unit {
  // Clears all semantics of the day selection view.
  override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) {
  }
}
