/*
 * Draws route points as markers using the route_point drawable, tinted with the day-theme icon and
 * background colours and fetched through the shared TintedBitmapCache. Every point uses the same
 * icon, so update only moves the marker. Both add and update return null without touching the map
 * when the element has no Google-style coordinate.
 */
package via.rider.features.map.adapters.markers

import androidx.compose.ui.graphics.toArgb
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pelvevan.design_system.DesignSystemModule
import via.rider.features.map.MarkerModel
import via.rider.features.map.PointMarker
import via.rider.util.TintedBitmapCache
import ridewithvia.mts.maricopamet.R

/**
 * A point along a route, where these are points not stops. Van stops are handled in a different adapters.
 */
class RoutePointMarkerAdapter(
    private val googleMap: GoogleMap,
    private val bitmapCache: TintedBitmapCache,
) : MarkerAdapter<PointMarker> {
    override fun onClick(element: PointMarker, existingElement: Marker) =
        super.onClick(element, existingElement)

    /**
     * The day-theme colours are read on every call, and the result is null when the cache returns
     * no bitmap.
     */
    private fun createIcon(): BitmapDescriptor? {
        val colors = DesignSystemModule.getInstance().colorsProvider
        val bgColor = colors.dayThemeColors.backgroundColor
        val iconColor = colors.dayThemeColors.iconColor
        return bitmapCache.getTintedBitmap(
            R.drawable.route_point,
            iconColor.toArgb(),
            bgColor.toArgb()
        )?.let(BitmapDescriptorFactory::fromBitmap)
    }

    override fun discard(marker: Marker, element: MarkerModel) = super.discard(marker, element)

    override fun add(element: PointMarker): Marker? {
        // googleStyleLatLng can be null, and such points get no marker.
        val position = element.latLng.googleStyleLatLng ?: return null
        // The anchor (0.5, 0.5) centres the bitmap on the point instead of hanging it above the
        // point like the bottom-anchored pins.
        return googleMap.addMarker(
            MarkerOptions()
                .icon(createIcon())
                .anchor(0.5F, 0.5F)
                .position(position)
                .zIndex(2f),
        )
    }

    override fun update(
        element: PointMarker,
        existingElement: Marker,
    ): Marker? {
        // A missing coordinate returns null and leaves the existing marker where it was.
        val pos = element.latLng.googleStyleLatLng ?: return null
        existingElement.setPosition(pos)
        return existingElement
    }
}
