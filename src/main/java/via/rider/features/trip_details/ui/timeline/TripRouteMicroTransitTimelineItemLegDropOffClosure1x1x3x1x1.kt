/*
 * Modifier transform that appends 12 dp of bottom padding to the modifier it receives, keeping the
 * incoming chain ahead of the padding.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

internal object TripRouteMicroTransitTimelineItemLegDropOffClosure1x1x3x1x1 : (androidx.compose.ui.Modifier) -> androidx.compose.ui.Modifier {
    override fun invoke(modifier: androidx.compose.ui.Modifier): androidx.compose.ui.Modifier {
        return modifier.padding(bottom = 12.dp)
    }
}
