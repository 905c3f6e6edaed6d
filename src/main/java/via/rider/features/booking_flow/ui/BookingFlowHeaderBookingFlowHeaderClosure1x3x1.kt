/*
 * Semantics block that gives an element an accessibility label and marks it as a button.
 */
package via.rider.features.booking_flow.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

internal class BookingFlowHeaderBookingFlowHeaderClosure1x3x1(
    private val backContentDescription: String
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The label comes from the string passed to the constructor, so screen readers announce
        // that string.
        semantics.contentDescription = backContentDescription
        semantics.role = Role.Button
    }
}
