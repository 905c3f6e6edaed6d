/*
 * Shows van stop points as markers whose icon is an info-window-style bitmap from
 * StopPointInfoWindowView, with the anchor also supplied by that view. Each marker keeps its model
 * in its tag. update compares the incoming model against the tag and rebuilds the icon, anchor and
 * position only when the two are unequal. Click and discard handling go to the MarkerAdapter
 * interface's own implementations.
 */
package via.rider.features.map.adapters.markers

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import via.rider.components.map.StopPointInfoWindowView
import via.rider.features.map.MarkerModel
import via.rider.features.van_route.model.VanInfoWindowStopMarker

class StopPointMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap,
) : MarkerAdapter<VanInfoWindowStopMarker> {
    override fun onClick(element: VanInfoWindowStopMarker, existingElement: Marker) =
        super.onClick(element, existingElement)

    /**
     * Renders the stop view, sets the icon and the anchor the view computed, and returns the same
     * marker so callers can return it directly.
     */
    private fun applyStopPointInfo(
        marker: Marker,
        model: VanInfoWindowStopMarker,
    ): Marker {
        val markerIcon = StopPointInfoWindowView(
            context,
            model.stopPoint,
            true,
        )
            .createMarkerIcon()
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIcon.bitmap))
        marker.setAnchor(markerIcon.anchorU, markerIcon.anchorV)
        return marker
    }

    override fun discard(marker: Marker, element: MarkerModel) = super.discard(marker, element)

    override fun add(element: VanInfoWindowStopMarker): Marker? {
        // The marker is created with only a position and zIndex; the icon and anchor come
        // afterwards because the anchor depends on the rendered view.
        val marker =
            googleMap.addMarker(
                MarkerOptions()
                    .position(element.latLng.googleStyleLatLng)
                    .zIndex(2f),
            )
        if (marker != null) {
            // Storing the model lets update detect an equal element and skip the costly rebuild.
            marker.tag = element
            return applyStopPointInfo(marker, element)
        }
        // addMarker returned no marker, so there is nothing to decorate.
        return null
    }

    override fun update(
        element: VanInfoWindowStopMarker,
        existingElement: Marker,
    ): Marker {
        // Compared with equals, so the costly view is rebuilt only when the model differs. The tag
        // is refreshed here as well.
        if (element != existingElement.tag) {
            existingElement.tag = element
            applyStopPointInfo(existingElement, element)
            // The position is updated only in this branch, so an equal model never moves the
            // marker.
            existingElement.position = element.latLng.googleStyleLatLng
        }
        return existingElement
    }
}
