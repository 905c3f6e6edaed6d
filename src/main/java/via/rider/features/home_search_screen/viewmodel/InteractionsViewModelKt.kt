/*
 * Turns a stream of user location selections into the content shown in a search field's address
 * line. The public extension hands off to a private builder. The builder drops partially resolved
 * selections, then maps each remaining selection, or a null, to a SearchFieldAddressContent
 * holding display text and two flags.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import via.rider.model.LocationSource2
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

fun Flow<UserLocationSelection?>.toSearchFieldAddressContentFlow(): Flow<SearchFieldAddressContent> {
    return buildSearchFieldAddressContentFlow()
}

private fun Flow<UserLocationSelection?>.buildSearchFieldAddressContentFlow(): Flow<SearchFieldAddressContent> {
    // Skip selections that are only partially resolved; a cleared selection still passes through.
    return filter { userLocationSelection: UserLocationSelection? ->
        userLocationSelection == null || userLocationSelection.address != null && userLocationSelection.locationResolution != null
    }.map { userLocationSelection: UserLocationSelection? ->
        val address = userLocationSelection?.address
        // The first non-null of the five name fields wins. A null selection, or an address with
        // all five fields null, falls back to an empty string.
        val name: String = address?.run {
            shortName
                ?: favouriteName
                ?: shortAddress
                ?: fullAddress
                ?: proposalAddress
        } ?: ""
        val isCurrentLocation: Boolean =
            userLocationSelection?.locationType == LocationSource2.CurrentLocation
        // Comparing to true makes a null selection, resolution or isInZone count as out of zone.
        val isLocationZoneAvailable: Boolean =
            userLocationSelection?.locationResolution?.isInZone == true
        SearchFieldAddressContent(
            text = name,
            isCurrentLocation = isCurrentLocation,
            isLocationInZone = isLocationZoneAvailable
        )
    }
}
