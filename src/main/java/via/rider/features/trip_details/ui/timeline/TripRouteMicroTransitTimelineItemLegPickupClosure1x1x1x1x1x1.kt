/*
 * Caps the width of the modified element at 60% of screenWidth, read as dp: a screenWidth of 400
 * gives a maximum width of 240 dp.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.unit.dp

internal class TripRouteMicroTransitTimelineItemLegPickupClosure1x1x1x1x1x1(private val screenWidth: Int) : (androidx.compose.ui.Modifier) -> androidx.compose.ui.Modifier {
    override fun invoke(modifier: androidx.compose.ui.Modifier): androidx.compose.ui.Modifier {
        // At most 60% of the screen width
        return modifier.widthIn(max = (screenWidth * 0.6).toFloat().dp)
    }
}
