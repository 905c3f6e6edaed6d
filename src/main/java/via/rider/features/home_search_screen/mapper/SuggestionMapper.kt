/*
 * Converts POIs, recent addresses, favorites and platform Address results into
 * SerializableSuggestion lists for search. Every mapper treats a null input list as empty. Recents
 * and favorites are checked against the fallback service area, and address results are kept only
 * when they carry a place id.
 */
package via.rider.features.home_search_screen.mapper

import android.location.Address
import via.rider.features.poi.model.POISearchModel
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.model.SerializableAddress
import via.rider.model.SerializableFavorite
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType
import via.rider.util.MapGeoUtils

object SuggestionMapper {
    fun mapPois(pois: List<POISearchModel>?): List<SerializableSuggestion> {
        return pois.orEmpty()
            .map { SerializableSuggestion(it) }
    }

    fun mapRecents(recents: List<SerializableAddress>?): List<SerializableSuggestion> {
        // Recents outside the fallback service area are dropped before wrapping, and every
        // survivor is tagged as an address element.
        val recentsFiltered =
            recents.orEmpty().filter {
                MapGeoUtils.isInFallbackServiceArea(
                    GeoPoint(
                        it.latitude,
                        it.longitude
                    )
                )
            }
        return recentsFiltered.map {
            SerializableSuggestion(
                it,
                SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT
            )
        }
    }

    fun mapFavorites(
        favorites: List<SerializableFavorite>?,
        manualSelections: List<SerializableSuggestion>?
    ): List<SerializableSuggestion> {
        // A null favorites list gives an empty result even when manual selections exist, because
        // those are appended only to the mapped favorites list.
        return favorites
            ?.let {
                // A favorite is dropped only when polygons are loaded, it lies outside the
                // fallback area, and it is not a header. With no polygons, every favorite is kept.
                it.filterNot { suggestion ->
                    val serviceAreas =
                        PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate().polygons
                    serviceAreas.isNotEmpty() &&
                            !MapGeoUtils.isInFallbackServiceArea(suggestion.latLng.polygonStyleLatLng) && !suggestion.isHeaderForFavorite()
                }.map { SerializableSuggestion(it) }
            }
            ?.toMutableList()?.apply {
                if (!manualSelections.isNullOrEmpty()) addAll(manualSelections)
            }.orEmpty()
    }

    fun mapAddresses(addresses: List<Address>?): List<SerializableSuggestion> =
        addresses.orEmpty()
            .map {
                SerializableSuggestion(
                    it,
                    it.extras?.getString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID", null),
                    it.extras?.getString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_DATA_SOURCE", null)
                )
            }
            .filterNot { suggestion -> suggestion.placeId.isNullOrEmpty() }
}
