package via.rider.features.map.adapters.markers

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import via.rider.activities.multileg.MultiLegType
import via.rider.components.map.MultiLegMarkerView
import via.rider.features.map.MarkerModel
import via.rider.features.map.PublicTransportMarker

/**
 * Draws one icon per multi-leg type at z-index 8, sharing bitmaps through a cache that the caller
 * owns.
 */
class MultiLegMarkerAdapter(
    /**
     * Passed through to the view for creating the bitmap to be used in the icon
     */
    private val context: Context,
    private val googleMap: GoogleMap,
    private val multilegTypeBitmapCache: MutableMap<MultiLegType, BitmapDescriptor>,
) : MarkerAdapter<PublicTransportMarker> {
    override fun onClick(element: PublicTransportMarker, existingElement: Marker) =
        super.onClick(element, existingElement)

    /**
     * Gets the icon for the adapter, first check if the cache contains the icon needed, if not create it and add it to the cache.
     * Return null if it cannot be created.
     */
    private fun createIcon(element: PublicTransportMarker): BitmapDescriptor? {
        val legType = element.legType
        // Checked with containsKey rather than a null lookup, so a stored entry is returned
        // without building the view again.
        if (multilegTypeBitmapCache.containsKey(legType)) {
            return multilegTypeBitmapCache[legType]
        } else {
            // A missing leg type gives a null icon and is never cached, so the next call checks
            // again.
            return if (legType == null) {
                null
            } else {
                val markerView = MultiLegMarkerView(context).apply {
                    // mapMarkerId is asserted non-null; a leg type without a marker id throws
                    // here.
                    setMarkerIcon(legType.mapMarkerId!!, null)
                }
                // Each leg type is drawn once; later markers of that type reuse the stored
                // descriptor.
                BitmapDescriptorFactory.fromBitmap(markerView.bitmap).also {
                    multilegTypeBitmapCache[legType] = it
                }
            }
        }
    }

    override fun discard(marker: Marker, element: MarkerModel) = super.discard(marker, element)

    override fun add(element: PublicTransportMarker): Marker? {
        return googleMap.addMarker(
            MarkerOptions()
                .position(element.latLng.googleStyleLatLng)
                .icon(createIcon(element))
                .zIndex(8.0f),
        )
    }

    override fun update(
        element: PublicTransportMarker,
        existingElement: Marker,
    ): Marker {
        existingElement.setIcon(createIcon(element))
        existingElement.position = element.latLng.googleStyleLatLng
        return existingElement
    }
}
