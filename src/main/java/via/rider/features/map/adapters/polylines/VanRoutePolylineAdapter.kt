/*
 * Draws a van route on the Google map as a polyline whose color and stacking order come from the
 * model, then replaces its points on later updates.
 */
package via.rider.features.map.adapters.polylines

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import ridewithvia.mts.maricopamet.R
import via.rider.features.van_route.model.VanRoutePolyline

class VanRoutePolylineAdapter(
    private val context: Context,
    private val googleMap: GoogleMap,
) : PolylineAdapter<VanRoutePolyline> {
    override fun add(model: VanRoutePolyline): Polyline {
        return googleMap.addPolyline(
            PolylineOptions()
                .addAll(model.latLngs.map { it.googleStyleLatLng })
                .width(context.resources.getDimension(R.dimen.polyline_width))
                .color(model.color)
                .zIndex(model.zIndex),
        )
    }

    override fun update(model: VanRoutePolyline, existingElement: Polyline): Polyline {
        // Color and zIndex are not reapplied here; a model that changes them keeps the values set
        // in add.
        existingElement.points = model.latLngs.map { it.googleStyleLatLng }
        return existingElement
    }
}
