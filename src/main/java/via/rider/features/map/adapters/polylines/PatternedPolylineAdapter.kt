/*
 * Draws a trip's walking leg on the Google map as a grey dashed polyline, then replaces its points
 * in place on later updates.
 */
package via.rider.features.map.adapters.polylines

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import ridewithvia.mts.maricopamet.R
import via.rider.controllers.googlemap.RideVisualizationController
import via.rider.features.map.TripDetailsWalkingLegPolyline

class PatternedPolylineAdapter(
    private val context: Context,
    private val googleMap: GoogleMap,
) : PolylineAdapter<TripDetailsWalkingLegPolyline> {
    /**
     * The width and zIndex 1 match the other trip polylines, while the grey color and the shared
     * dash pattern mark the leg as walking.
     */
    override fun add(model: TripDetailsWalkingLegPolyline): Polyline {
        return googleMap.addPolyline(
            PolylineOptions()
                .addAll(model.latLngs.map { it.googleStyleLatLng })
                .width(context.resources.getDimension(R.dimen.polyline_width))
                .color(ContextCompat.getColor(context, R.color.color_grey60))
                .pattern(RideVisualizationController.dashPattern)
                .zIndex(1f),
        )
    }

    override fun update(
        model: TripDetailsWalkingLegPolyline,
        existingElement: Polyline,
    ): Polyline {
        // Only the points change; color, dash pattern and width stay as set in add, and the same
        // Polyline instance is returned.
        existingElement.points = model.latLngs.map { it.googleStyleLatLng }
        return existingElement
    }
}
