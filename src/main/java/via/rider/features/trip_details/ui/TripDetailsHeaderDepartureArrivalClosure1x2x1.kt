/*
 * Semantics block that makes the node a traversal group at lastIndex, read after the other indexed
 * groups but still before siblings left at the default index zero.
 */
package via.rider.features.trip_details.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.traversalIndex

internal object TripDetailsHeaderDepartureArrivalClosure1x2x1 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.isTraversalGroup = true
        semantics.traversalIndex = TraversalIndexes.lastIndex
    }
}
