/*
 * Semantics block for the drawer header: marks the node as a heading, makes it a traversal group
 * at firstIndex so it is read before the other indexed groups, and exposes test tags as resource
 * IDs for UI testing tools.
 */
package via.rider.features.trip_details.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.traversalIndex

internal object TripDetailsHeaderTripDetailsDrawerHeaderClosure1x1x1 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.heading()
        semantics.isTraversalGroup = true
        semantics.traversalIndex = TraversalIndexes.firstIndex
        semantics.testTagsAsResourceId = true
    }
}
