/*
 * Keeps, process-wide, the favorite markers drawn on a Google map plus a lookup from marker id to
 * its favorite; both are cleared together, and marker visibility is re-filtered against a
 * service-area polygon when the camera moves.
 */
package via.rider.repository

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import via.rider.features.service_area.toGeoPoint
import via.rider.interfaces.PolygonFilter
import via.rider.model.SerializableFavorite

object FavoriteMarkersDataRepository {

    val favoriteMarkers = Collections.synchronizedList(mutableListOf<Marker>())
    val favoritesMarkersType: MutableMap<String, SerializableFavorite> = ConcurrentHashMap()

    fun getFavoriteByMaker(marker: Marker) = favoritesMarkersType[marker.id]

    /**
     * Returns 0 for an id with no stored favorite.
     */
    fun getMarkerType(id: String) = favoritesMarkersType[id]?.type ?: 0

    fun isMarkerFavorite(markerPosition: LatLng): Boolean {
        return favoriteMarkers.any { it.position == markerPosition }
    }

    /**
     * Each marker is taken off the map before the list is cleared, so no marker stays drawn once
     * its reference is dropped.
     */
    fun removeFavoriteMarkers() {
        if (favoriteMarkers.isNotEmpty()) {
            favoriteMarkers.forEach {
                it.remove()
            }
            favoriteMarkers.clear()
        }
        if (favoritesMarkersType.isNotEmpty()) {
            favoritesMarkersType.clear()
        }
    }

    /**
     * A null matcher leaves every marker's current visibility unchanged.
     */
    fun updateMarkersOnCameraChange(serviceAreaMatcher: PolygonFilter?) {
        if (serviceAreaMatcher == null || favoriteMarkers.isEmpty()) {
            // No matcher or no markers to update
            return
        }
        for (marker in favoriteMarkers) {
            val pos = marker.position
            var visible = serviceAreaMatcher.accepts(pos.toGeoPoint())
            marker.isVisible = visible
        }
    }
}
