package via.rider.features.timeslots.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup

// Marks the drawer content as a single accessibility traversal group.
internal object ReselectTimeslotDrawerScreenReselectTimeslotDrawerContentClosure : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Setting isTraversalGroup makes accessibility services visit all of the drawer's children
     * together, before moving on to content outside it.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.isTraversalGroup = true
    }
}
