/*
 * Holds which kind of marker was clicked, with the optional map marker and POI. It derives the
 * favorite and the location source from these on every read instead of storing them.
 */
package via.rider.statemachine.payload

import com.google.android.gms.maps.model.Marker
import via.rider.model.LocationSource2
import via.rider.model.SerializableFavorite
import via.rider.repository.FavoriteMarkersDataRepository
import via.rider.repository.entities.PoiEntity

/**
 * Contains the information about the marker that has been clicked
 *
 */
data class MarkerClickPayload(
    val markerType: MapMarkerType,
    val marker: Marker? = null,
    val poi: PoiEntity? = null
) {

    val favorite: SerializableFavorite?
        get() = marker?.let {
            // The repository lookup runs again on each access. The result is null whenever no
            // marker was given.
            FavoriteMarkersDataRepository.getFavoriteByMaker(it)
        }

    val locationType: LocationSource2
        get() = when(markerType) {
            MapMarkerType.FAVORITE -> LocationSource2.Favorites(-1)
            // Both POI kinds map to the same location source.
            MapMarkerType.POI, MapMarkerType.MERGED_POI -> LocationSource2.Poi
            MapMarkerType.UNKNOWN -> LocationSource2.NotAvailable
        }

}
