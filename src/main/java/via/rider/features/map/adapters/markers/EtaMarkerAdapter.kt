/*
 * Draws walking-time chips for proposals. Each marker's icon is a DurationChipMarkerView bitmap
 * showing a localized minute count in the design system's day-theme chip colour. The chip is
 * rebuilt on add and on every update, so a changed minutesToWalk shows up at once. Click and
 * discard handling go to the MarkerAdapter interface's own implementations.
 */
package via.rider.features.map.adapters.markers

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pelvevan.design_system.DesignSystemModule
import via.rider.features.map.MarkerModel
import via.rider.features.map.ProposalWalkingDurationChipMarker
import via.rider.features.map.ui.markers.DurationChipMarkerView
import ridewithvia.mts.maricopamet.R

class EtaMarkerAdapter(
    private val context: Context,
    private val googleMap: GoogleMap,
) : MarkerAdapter<ProposalWalkingDurationChipMarker> {
    override fun onClick(element: ProposalWalkingDurationChipMarker, existingElement: Marker) =
        super.onClick(element, existingElement)

    /**
     * Builds a chip icon showing the walking minutes of the element.
     */
    private fun createIcon(element: ProposalWalkingDurationChipMarker): BitmapDescriptor {
        // The colour is read from the design system singleton on every call and is always the
        // day-theme chip colour.
        val color = DesignSystemModule.getInstance().colorsProvider.dayThemeColors.chipColor
        // minutesToWalk is passed twice: first to choose the plural form, then as the format
        // argument. For example, 1 picks the singular form and 5 picks the plural form in English.
        val text = context.resources.getQuantityString(
            R.plurals.numberOfMinShort,
            element.minutesToWalk,
            element.minutesToWalk,
        )
        // toArgb turns the Compose Color into the packed Int the view takes.
        return BitmapDescriptorFactory.fromBitmap(
            DurationChipMarkerView(
                context,
                text,
                color.toArgb(),
            ).bitmap,
        )
    }

    override fun discard(marker: Marker, element: MarkerModel) = super.discard(marker, element)

    override fun add(element: ProposalWalkingDurationChipMarker): Marker? {
        // No anchor is set here, unlike the pickup and stop adapters; zIndex 10 matches the pickup
        // marker's drawing order.
        return googleMap.addMarker(
            MarkerOptions()
                .icon(createIcon(element))
                .position(element.latLng.googleStyleLatLng)
                .zIndex(10f)
        )
    }

    override fun update(
        element: ProposalWalkingDurationChipMarker,
        existingElement: Marker,
    ): Marker {
        // The chip is redrawn because the minute count may have changed since the last call.
        existingElement.setIcon(createIcon(element))
        existingElement.position = element.latLng.googleStyleLatLng
        return existingElement
    }
}
