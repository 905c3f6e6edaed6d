/*
 * Marks a node as a heading and as an assertive live region, so screen readers can jump to it and
 * announce changes to its content right away, interrupting other speech.
 */
package via.rider.features.subservices

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion

internal object SubServiceSelectionDrawerDialogHeaderClosure1x1x1 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(propertyReceiver: SemanticsPropertyReceiver) {
        propertyReceiver.apply {
            liveRegion = LiveRegionMode.Assertive
            heading()
        }
    }
}
