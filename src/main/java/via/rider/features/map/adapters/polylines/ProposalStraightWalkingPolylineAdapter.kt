/*
 * Draws a ride proposal's straight walking line on the Google map as a grey dashed polyline, then
 * moves its points when the proposal changes.
 */
package via.rider.features.map.adapters.polylines

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import ridewithvia.mts.maricopamet.R
import via.rider.controllers.googlemap.RideVisualizationController
import via.rider.features.map.ProposalStraightWalkingPolyline

class ProposalStraightWalkingPolylineAdapter(
    private val context: Context,
    private val googleMap: GoogleMap
) : PolylineAdapter<ProposalStraightWalkingPolyline> {
    /**
     * This uses the same grey color, dash pattern, width and zIndex 1 as the trip walking-leg
     * polyline, so both kinds of walking line look alike.
     */
    override fun add(model: ProposalStraightWalkingPolyline): Polyline {
        return googleMap.addPolyline(
            PolylineOptions()
                .addAll(model.latLngs.map { it.googleStyleLatLng })
                .width(context.resources.getDimension(R.dimen.polyline_width))
                .color(ContextCompat.getColor(context, R.color.color_grey60))
                .pattern(RideVisualizationController.dashPattern)
                .zIndex(1f)
        )
    }

    override fun update(model: ProposalStraightWalkingPolyline, existingElement: Polyline): Polyline {
        // Only the points are replaced; the style from add is kept, and the same Polyline instance
        // is returned.
        existingElement.points = model.latLngs.map { it.googleStyleLatLng }
        return existingElement
    }
}
