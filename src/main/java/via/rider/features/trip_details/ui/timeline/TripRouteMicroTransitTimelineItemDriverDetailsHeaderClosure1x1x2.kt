/*
 * Semantics block that marks the element it is applied to with the Button role, so accessibility
 * services announce it as a button.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

internal object TripRouteMicroTransitTimelineItemDriverDetailsHeaderClosure1x1x2 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button
    }
}
