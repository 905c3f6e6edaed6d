/*
 * Builds one current-location search item. Only an OK geocode status yields a suggestion; any
 * other status, including a missing one, throws GoogleGeocodeResponseMapperException, so callers
 * must catch it.
 */
package via.rider.features.home_search_screen.mapper

import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.features.home_search_screen.exception.GoogleGeocodeResponseMapperException
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.frontend.entity.google.Status
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.GoogleGeocodeResponse
import via.rider.model.SerializableAddress
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType

/**
 * Maps a Google geocode response for the user's location to a current-location search result item.
 */
object GeocodeResponseMapper {
    fun mapToCurrentLocation(
        response: GoogleGeocodeResponse,
        userLocation: ViaLatLng,
        isCityCenter: Boolean,
        isCurrentLocationOutOfZone: Boolean
    ): SearchResultItemUiModel {
        val status = response.getStatus()
        // Address extraction is skipped for a null status, which falls to the throwing branch
        // below anyway.
        val address = if (status != null) {
            response.getAddressEntity(userLocation)
        } else {
            null
        }

        val suggestion = when (status) {
            Status.OK -> {
                // Coordinates always come from the user location, not the geocoded result, and
                // each address field is null if extraction returned no entity.
                SerializableSuggestion(
                    SerializableAddress(
                        userLocation.lat,
                        userLocation.lng,
                        address?.getShortAddress(),
                        address?.getShortName(),
                        address?.getFullAddress(),
                        address?.getShortAddress()
                    )
                ).apply {
                    // In city-center mode the item is typed as a place instead of the current
                    // location.
                    suggestionType = if (isCityCenter) {
                        SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT
                    } else {
                        SuggestionType.SUGGESTION_TYPE_CURRENT_LOCATION
                    }
                }
            }

            else -> {
                throw GoogleGeocodeResponseMapperException()
            }
        }

        // The displayed name is always the localized current-location string, whatever address was
        // found, and out-of-zone locations are shown greyed out.
        return SearchResultItemUiModel(
            odlStateMachineModel = suggestion,
            name = ViaRiderApplication.getInstance().lokaliseResources.getString(R.string.your_current_location),
            icon = R.drawable.ic_plex_focus_center,
            showOriginGreyedOutAddress = isCurrentLocationOutOfZone
        )
    }
}
