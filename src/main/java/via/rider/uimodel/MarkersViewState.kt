/*
 * Keeps marker options, icons, visibility flags and positions in maps keyed by marker type, plus a
 * separate map of polyline labels. Callers fill these maps through the put and set methods and
 * read them back through the getters. A type with no entry yields null, or false for visibility.
 * Equality, hashing and the string form all cover all five maps by content.
 */
package via.rider.uimodel

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.MarkerType
import via.rider.util.MapGeoUtils

/**
 * Default arguments are evaluated on each construction, so every instance built with defaults gets
 * fresh maps. A map passed in is used directly, so later changes the caller makes to it also show
 * up here.
 */
class MarkersViewState(
    private val bookingMarkers: MutableMap<MarkerType, MarkerOptions> = mutableMapOf(),
    private val bookingMarkersIcons: MutableMap<MarkerType, BitmapDescriptor> = mutableMapOf(),
    private val bookingMarkersVisibility: MutableMap<MarkerType, Boolean> = mutableMapOf(),
    private val bookingMarkersPositions: MutableMap<MarkerType, LatLng> = mutableMapOf(),
    private val bookingMarkerPolylineLabels: MutableMap<Any, String> = mutableMapOf()
) {
    fun getMarkerIcon(markerType: MarkerType): BitmapDescriptor? {
        return bookingMarkersIcons[markerType]
    }

    fun getMarkerOptions(markerType: MarkerType): MarkerOptions? {
        return bookingMarkers[markerType]
    }

    fun getMarkerPosition(markerType: MarkerType): LatLng? {
        return bookingMarkersPositions[markerType]
    }

    /**
     * A null icon is ignored rather than clearing the entry, so any previous icon for that type
     * stays.
     */
    fun putMarkerIcon(markerType: MarkerType, bitmapDescriptor: BitmapDescriptor?) {
        if (bitmapDescriptor != null) {
            bookingMarkersIcons[markerType] = bitmapDescriptor
        }
    }

    fun putMarkerOptions(markerType: MarkerType, markerOptions: MarkerOptions?) {
        if (markerOptions != null) {
            bookingMarkers[markerType] = markerOptions
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarkersViewState) return false

        // Map equality is by content, so two states built separately with the same entries compare
        // equal.
        if (bookingMarkers != other.bookingMarkers) return false
        if (bookingMarkersIcons != other.bookingMarkersIcons) return false
        if (bookingMarkersVisibility != other.bookingMarkersVisibility) return false
        if (bookingMarkersPositions != other.bookingMarkersPositions) return false
        if (bookingMarkerPolylineLabels != other.bookingMarkerPolylineLabels) return false

        return true
    }

    /**
     * The entry is stored only when the converted LatLng is non-null. Otherwise any earlier
     * position for that type is kept.
     */
    fun putMarkerPosition(markerType: MarkerType, latLng: ViaLatLng?) {
        val position = MapGeoUtils.viaLatLngToLatLng(latLng)
        position?.let {
            bookingMarkersPositions[markerType] = position
        }
    }

    fun setMarkerVisibility(markerType: MarkerType, visible: Boolean) {
        bookingMarkersVisibility[markerType] = visible
    }

    /**
     * Types that were never set read as hidden.
     */
    fun isMarkerVisible(markerType: MarkerType): Boolean {
        return bookingMarkersVisibility[markerType] ?: false
    }

    /**
     * The hash mixes all five maps by content. Because the maps are mutable, the hash changes
     * after any put, so an instance should not be changed while it is held as a key in a
     * hash-based collection.
     */
    override fun hashCode(): Int {
        var result = bookingMarkers.hashCode()
        result = 31 * result + bookingMarkersIcons.hashCode()
        result = 31 * result + bookingMarkersVisibility.hashCode()
        result = 31 * result + bookingMarkersPositions.hashCode()
        result = 31 * result + bookingMarkerPolylineLabels.hashCode()
        return result
    }

    override fun toString(): String {
        return "MarkersViewState(" +
            "bookingMarkers=$bookingMarkers, " +
            "bookingMarkersIcons=$bookingMarkersIcons, " +
            "bookingMarkersVisibility=$bookingMarkersVisibility, " +
            "bookingMarkersPositions=$bookingMarkersPositions, " +
            "bookingMarkerPolylineLabels=$bookingMarkerPolylineLabels" +
            ")"
    }
}
