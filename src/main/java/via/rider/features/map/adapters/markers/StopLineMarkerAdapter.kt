/*
 * Draws public-transport stop markers using a line-stop or line-edge drawable tinted with the
 * element's colour on white, fetched through the shared TintedBitmapCache. add refuses elements
 * without coordinates and returns null. update always returns the existing marker: it refreshes
 * the icon and moves the marker only when a coordinate exists.
 */
package via.rider.features.map.adapters.markers

import android.graphics.Color
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import via.rider.features.map.MarkerModel
import via.rider.features.map.PublicTransportationStopMarker
import via.rider.util.TintedBitmapCache
import ridewithvia.mts.maricopamet.R

class StopLineMarkerAdapter(
    private val googleMap: GoogleMap,
    private val bitmapCache: TintedBitmapCache,
) : MarkerAdapter<PublicTransportationStopMarker> {
    override fun onClick(element: PublicTransportationStopMarker, existingElement: Marker) =
        super.onClick(element, existingElement)

    /**
     * Gets the stop icon tinted with the element's color from the bitmap cache.
     * Return null if no bitmap is available.
     */
    private fun createIcon(element: PublicTransportationStopMarker): BitmapDescriptor? {
        // The element's colour is passed straight through as the tint, and the background is fixed
        // to white.
        val color = element.color
        // Edge stations, where isEdgeStation is true, get ic_line_edge and all other stops get
        // ic_line_stop. The result is null when the cache returns no bitmap.
        return bitmapCache.getTintedBitmap(
            if (element.isEdgeStation) R.drawable.ic_line_edge
            else R.drawable.ic_line_stop,
            color,
            Color.WHITE,
        )?.let(BitmapDescriptorFactory::fromBitmap)
    }

    override fun discard(marker: Marker, element: MarkerModel) = super.discard(marker, element)

    override fun add(element: PublicTransportationStopMarker): Marker? {
        // No coordinate means no marker, and null is returned to the caller.
        val position = element.latLng.googleStyleLatLng ?: return null
        return googleMap.addMarker(
            MarkerOptions()
                .icon(createIcon(element))
                .anchor(0.5F, 0.5F)
                .position(position)
                .zIndex(2f),
        )
    }

    override fun update(
        element: PublicTransportationStopMarker,
        existingElement: Marker,
    ): Marker {
        existingElement.setIcon(createIcon(element))
        // Unlike add, a missing coordinate is not treated as a failure here: the position stays as
        // it was, but the new icon is still applied.
        element.latLng?.googleStyleLatLng?.also(existingElement::setPosition)
        return existingElement
    }
}
