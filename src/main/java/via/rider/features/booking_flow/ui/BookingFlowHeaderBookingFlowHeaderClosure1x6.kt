/*
 * Semantics block that marks an element as a heading, so accessibility services can navigate to it
 * as one.
 */
package via.rider.features.booking_flow.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

internal object BookingFlowHeaderBookingFlowHeaderClosure1x6 : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.heading()
    }
}
