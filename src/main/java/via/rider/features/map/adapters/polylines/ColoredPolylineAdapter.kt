/*
 * Draws a public-transport trip segment on the Google map as a solid polyline in the model's own
 * color, then moves its points on later updates.
 */
package via.rider.features.map.adapters.polylines

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import ridewithvia.mts.maricopamet.R
import via.rider.features.map.TripDetailsPublicTransportPolyline

class ColoredPolylineAdapter(
    private val context: Context,
    private val googleMap: GoogleMap,
) : PolylineAdapter<TripDetailsPublicTransportPolyline> {
    override fun add(model: TripDetailsPublicTransportPolyline): Polyline? {
        // A model without points produces no polyline, so the caller receives null.
        val latLngs = model.latLngs ?: return null
        return googleMap.addPolyline(
            PolylineOptions()
                .addAll(latLngs.map { it.googleStyleLatLng })
                .width(context.resources.getDimension(R.dimen.polyline_width))
                .color(model.color)
                .zIndex(1f),
        )
    }

    override fun update(
        model: TripDetailsPublicTransportPolyline,
        existingElement: Polyline,
    ): Polyline? {
        // With no points, null is returned and the existing polyline is left untouched.
        val latLngs = model.latLngs ?: return null
        // Only the points are refreshed; color, width and zIndex keep the values set in add.
        existingElement.points = latLngs.map { it.googleStyleLatLng }
        return existingElement
    }
}
