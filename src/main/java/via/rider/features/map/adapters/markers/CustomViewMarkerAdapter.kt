/*
 * Shows the trip-details van pickup point as a marker whose icon is rendered from a
 * PickupMarkerView. Each add or update builds a new view and converts its bitmap into a
 * descriptor; nothing is cached, so the icon is redrawn on every call. Click and discard handling
 * go to the MarkerAdapter interface's own implementations.
 */
package via.rider.features.map.adapters.markers

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import via.rider.features.map.MarkerModel
import via.rider.features.map.TripDetailsVanPickupMarker
import via.rider.features.map.ui.markers.PickupMarkerView

class CustomViewMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap,
) : MarkerAdapter<TripDetailsVanPickupMarker> {
    override fun onClick(element: TripDetailsVanPickupMarker, existingElement: Marker) =
        super.onClick(element, existingElement)

    private fun createIcon(): BitmapDescriptor {
        // The view's bitmap is forced non-null, so a null bitmap throws here and aborts the add or
        // update that asked for the icon.
        return PickupMarkerView(context, null, false).bitmap!!.let {
            BitmapDescriptorFactory.fromBitmap(it)
        }
    }

    override fun discard(marker: Marker, element: MarkerModel) = super.discard(marker, element)

    override fun add(element: TripDetailsVanPickupMarker): Marker? {
        // The bottom-centre of the bitmap sits on the pickup coordinate, and zIndex 10 draws it
        // above markers with lower values, such as the zIndex 2 stop markers.
        val marker = googleMap.addMarker(
            MarkerOptions()
                .icon(createIcon())
                .anchor(0.5F, 1F)
                .position(element.latLng.googleStyleLatLng)
                .zIndex(10F),
        )
        return marker
    }

    override fun update(
        element: TripDetailsVanPickupMarker,
        existingElement: Marker,
    ): Marker {
        // The icon is recreated even though it takes no input from element.
        existingElement.setIcon(createIcon())
        existingElement.position = element.latLng.googleStyleLatLng
        return existingElement
    }
}
