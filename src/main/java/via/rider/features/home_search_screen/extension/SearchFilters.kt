/*
 * List extensions that narrow search results in two ways: by a case-insensitive text match on name
 * or description, and by great-circle distance from a point. An empty query keeps every item.
 */
package via.rider.features.home_search_screen.extension

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import via.rider.model.SerializableAddress
import via.rider.model.SerializableSuggestion
import via.rider.util.TextFormatUtils

fun <T : SerializableAddress> List<T>.filterAddressesByQuery(query: String): List<T> {
    return filter { query.isEmpty() || it.matchesQuery(query) }
}

fun List<SerializableSuggestion>?.filterSuggestionsByDistance(
    locationForFilter: LatLng?,
    filterDistance: Int? = 300): List<SerializableSuggestion> {
    // Returns an empty list, not the input, when the list, location or distance is missing, or
    // when the distance is zero or negative; for example, filterDistance 0 drops everything.
    if (this.isNullOrEmpty() || locationForFilter == null  || filterDistance == null || filterDistance <= 0) return emptyList()

    return filter { it.isWithinDistance(locationForFilter, filterDistance) }.toList()
}

fun <T : SerializableSuggestion> List<T>.filterSuggestionsByQuery(query: String): List<T> {
    return filter { query.isEmpty() || it.serializableFavorite.matchesQuery(query) }
}

private fun <T : SerializableAddress> T.matchesQuery(query: String): Boolean =
    with(TextFormatUtils) {
        desc.containsIgnoreCase(query) || name.containsIgnoreCase(query)
    }

fun SerializableSuggestion?.isWithinDistance(
    locationForFilter: LatLng,
    filterDistance: Int = 300
): Boolean {
    // Null suggestions, items without a favorite or coordinates, and favorite headers all pass, so
    // the distance filter never drops them.
    if(this == null) return true
    if(this.serializableFavorite == null || this.serializableFavorite.latLng == null) return true
    if(this.serializableFavorite.isHeaderForFavorite()) return true

    // Keeps items at least filterDistance metres away: with the default 300, a suggestion 250 m
    // off is dropped and one 300 m off is kept.
    return SphericalUtil.computeDistanceBetween(locationForFilter, this.serializableFavorite.latLng.googleStyleLatLng) >= filterDistance
}
