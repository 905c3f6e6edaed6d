/*
 * Draws a trip-details arc as one 8-pixel polyline per route segment from RouteGeometry, all in a
 * single colour. It returns the polylines so ArcAdapter.update can remove them when the arc is
 * redrawn.
 */
package via.rider.features.map.adapters.arc

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import ridewithvia.mts.maricopamet.R
import via.rider.features.map.TripDetailsArc
import via.rider.util.RouteGeometry

class SolidArcAdapter internal constructor(
  private val context: Context,
  private val googleMap: GoogleMap,
) : ArcAdapter<TripDetailsArc> {
  override fun add(model: TripDetailsArc): List<Polyline> {
    val segments = RouteGeometry.getRouteSegments(model.start.googleStyleLatLng, model.end.googleStyleLatLng, false).polygons!!
    // A colour set on the model wins; otherwise the proposal main text colour resource is used.
    val color = model.color ?: ContextCompat.getColor(context, R.color.proposal_main_text_color)

    val polylineOptionsList = segments.map { segment ->
      PolylineOptions()
        .addAll(segment)
        .color(color)
        .width(8f)
    }

    return polylineOptionsList.map { googleMap.addPolyline(it) }
  }
}
