/*
 * Route leg for the trip's end point, drawn as a timeline item by passing itself to the end-item
 * composable.
 */
package via.rider.features.trip_details.model

import androidx.compose.runtime.Composable
import via.rider.features.trip_details.ui.timeline.tripRouteEndTimelineItem

class TripRouteEndLegUIModel(val text: String) : TripRouteLegUIModel {

    @Composable
    override fun DrawLeg() =
        tripRouteEndTimelineItem(this)

    /**
     * Equality and hash use only text, so two end legs with the same text compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripRouteEndLegUIModel) return false
        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return "TripRouteEndLegUIModel(text=$text)"
    }
}
