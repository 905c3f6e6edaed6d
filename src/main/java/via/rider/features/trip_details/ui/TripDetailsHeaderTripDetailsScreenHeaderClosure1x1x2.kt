/*
 * Semantics block for the screen header that sets the same properties as the drawer header: a
 * heading, a traversal group read first at firstIndex, and test tags exposed as resource IDs for
 * UI testing tools.
 */
package via.rider.features.trip_details.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.traversalIndex

internal object TripDetailsHeaderTripDetailsScreenHeaderClosure1x1x2 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.heading()
        semantics.isTraversalGroup = true
        semantics.traversalIndex = TraversalIndexes.firstIndex
        semantics.testTagsAsResourceId = true
    }
}
