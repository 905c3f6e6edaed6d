/*
 * Renders proposal markers whose icons are drawn by the optional BookingMarkersViewModel from the
 * element's address, description, marker types and ride supplier. add and update both skip
 * elements with no ride supplier or no coordinates and return null without touching the map, so
 * callers must handle a null Marker.
 */
package via.rider.features.map.adapters.markers

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import via.rider.features.map.MarkerModel
import via.rider.features.map.ProposalMarker
import via.rider.viewmodel.BookingMarkersViewModel

class BookingMarkerAdapter(
    private val googleMap: GoogleMap,
    private val markersViewModel: BookingMarkersViewModel?,
) : MarkerAdapter<ProposalMarker> {
    override fun onClick(element: ProposalMarker, existingElement: Marker) =
        super.onClick(element, existingElement)

    /**
     * When markersViewModel is null this yields a null icon. rideSupplier is forced non-null here,
     * which relies on add and update checking it first. A missing address is replaced by an empty
     * string before the call.
     */
    private fun createIcon(element: ProposalMarker) =
        markersViewModel?.createMarkerBitmap(
            element.address ?: "",
            element.description,
            element.markerType,
            element.proposalMarkerType,
            element.rideSupplier!!,
        )

    override fun discard(marker: Marker, element: MarkerModel) = super.discard(marker, element)

    override fun add(element: ProposalMarker): Marker? {
        // This guard keeps the forced non-null rideSupplier in createIcon from throwing.
        if (element.rideSupplier == null) return null
        val pos = element.latLng ?: return null
        return googleMap.addMarker(
            MarkerOptions()
                .icon(createIcon(element))
                .position(pos.googleStyleLatLng)
                .zIndex(element.zIndex),
        )
    }

    override fun update(
        element: ProposalMarker,
        existingElement: Marker,
    ): Marker? {
        // Returning null here leaves existingElement's old icon and position unchanged on the map.
        if (element.rideSupplier == null) return null
        val location = element.latLng ?: return null
        // The icon is rebuilt on every call, so changes to address, description or types show up.
        existingElement.setIcon(createIcon(element))
        existingElement.setPosition(location.googleStyleLatLng)
        return existingElement
    }
}
