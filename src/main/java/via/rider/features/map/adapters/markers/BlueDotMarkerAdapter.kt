/*
 * Places van route stop markers on the Google map as a fixed blue dot drawable. add builds a new
 * marker with a freshly created icon each time, while update only moves the existing marker and
 * keeps its icon. Click and discard handling are passed to the MarkerAdapter interface's own
 * implementations.
 */
package via.rider.features.map.adapters.markers

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import via.rider.features.map.MarkerModel
import via.rider.features.van_route.model.VanRouteStopMarker
import via.rider.util.DrawableUtils
import ridewithvia.mts.maricopamet.R

class BlueDotMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap,
) : MarkerAdapter<VanRouteStopMarker> {
    override fun onClick(element: VanRouteStopMarker, existingElement: Marker) =
        super.onClick(element, existingElement)

    /**
     * Creates an icon using [android.graphics.drawable.Drawable] instead of a view.
     */
    private fun createIcon() = BitmapDescriptorFactory.fromBitmap(
        DrawableUtils.getDrawableBitmap(context, R.drawable.blue_dot),
    )

    override fun discard(marker: Marker, element: MarkerModel) = super.discard(marker, element)

    /**
     * The anchor (0.5, 1) puts the bottom centre of the dot bitmap on the stop coordinate, and
     * zIndex 2 sets its drawing order against other markers.
     */
    override fun add(element: VanRouteStopMarker) = googleMap.addMarker(
        MarkerOptions()
            .position(element.latLng.googleStyleLatLng)
            .icon(createIcon())
            .anchor(0.5F, 1F)
            .zIndex(2f),
    )

    override fun update(
        element: VanRouteStopMarker,
        existingElement: Marker,
    ) = existingElement.apply {
        // Only the position changes; the icon set in add is kept.
        position = element.latLng.googleStyleLatLng
    }
}
