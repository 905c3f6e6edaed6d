/*
 * Semantics block that makes the node a traversal group placed at thirdIndex, so it is read after
 * the first and second groups and before the last.
 */
package via.rider.features.trip_details.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.traversalIndex

internal object TripDetailsHeaderDepartureArrivalClosure1x1x1 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.isTraversalGroup = true
        semantics.traversalIndex = TraversalIndexes.thirdIndex
    }
}
