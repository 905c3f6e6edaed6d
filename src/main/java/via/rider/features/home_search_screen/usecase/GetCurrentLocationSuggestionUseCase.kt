package via.rider.features.home_search_screen.usecase

import via.rider.features.city.CityManager
import via.rider.features.home_search_screen.mapper.GeocodeResponseMapper
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.home_search_screen.repo.AddressOfLocationFetcher
import via.rider.features.home_search_screen.usecase.data_sources.CurrentLocationDataSource
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.frontend.response.geocode.address_of_location.AddressOfLocationMapper
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.logging.ViaLogger
import via.rider.util.ViaLocationProvider2

/**
 * Builds a current-location suggestion, records it in the data source and hands it back. Any
 * exception is logged and turns into null, so callers never see a throw from here.
 */
class GetCurrentLocationSuggestionUseCase(
    private val googleAddressesRepository: AddressOfLocationFetcher,
    private val locationProvider: ViaLocationProvider2,
    private val isRoutePermittedUseCase: IsRoutePermittedUseCase,
    private val cityManager: CityManager,
    private val currentLocationSuggestionDataSource: CurrentLocationDataSource
) {

    private val logger = ViaLogger.getLogger(GetCurrentLocationSuggestionUseCase::class.java)

    /**
     * Returns true when the user's location is not permitted by the service area.
     *
     * @param originSelectedLatLng The selected origin. If null, only the user's location is validated against the service area;
     * otherwise the route from this origin to the user's location is validated.
     * @param userLocationCoordinates The user's current geographic coordinates.
     */
    private suspend fun isCurrentLocationOutOfZone(
        originSelectedLatLng: ViaLatLng?,
        userLocationCoordinates: ViaLatLng
    ): Boolean {
        val isCurrentLocationPermitted = if (originSelectedLatLng == null) {
            isRoutePermittedUseCase.isOriginInZone(userLocationCoordinates)
        } else {
            isRoutePermittedUseCase
                .isRoutePermitted(originSelectedLatLng, userLocationCoordinates)
        }
        return !isCurrentLocationPermitted
    }


    /**
     * Retrieves a suggestion based on the user's current location and stores it in the current location data source.
     *
     * @param userLocation Optional location of the user. If null, the method attempts to fetch the current location using the locationProvider,
     * falling back to the current city's center.
     * @param originSelectedLatLng The (nullable) selected origin used for route permission checks. When null, only the user's current location is considered.
     * @param blockOutOfZoneResult When true, returns null if the current location falls outside service zones.
     *
     * @return A SearchResultItemUiModel containing address data for the location, or null if unable to retrieve a valid location or address information.
     */
    suspend operator fun invoke(
        userLocation: ViaLatLng? = null,
        originSelectedLatLng: ViaLatLng? = null,
        blockOutOfZoneResult: Boolean = true
    ): SearchResultItemUiModel? {
        return try {
            val cityCenter = cityManager.getCurrentCityInfo()?.cityCenter

            // Source order is explicit location, then device fix, then city center. With none of
            // them available nothing is stored and null comes back.
            val latLng =
                userLocation
                    ?: locationProvider.getCurrentLocation()?.toViaLatLng()
                        ?: cityCenter ?: return null


            // When blocking is off, an out-of-zone location still goes through and is only marked
            // out of zone in the result.
            if (blockOutOfZoneResult) {
                if (isCurrentLocationOutOfZone(originSelectedLatLng, latLng)) return null
            }

            val lat = latLng.lat
            val lng = latLng.lng

            // Location is sent as "lat,lng" text, e.g. 40.7,-74.0 becomes "40.7,-74.0". A missing
            // address ends with null and nothing stored.
            val address =
                googleAddressesRepository.fetchAddressOfLocation("$lat,$lng")
                    ?: return null

            val addressOfLocation =
                AddressOfLocationMapper.mapToGoogleGeocodeResponse(address)

            // The city-center flag compares by value equality, so a real fix lying exactly on the
            // center also counts as center.
            val currentLocationSuggestion = GeocodeResponseMapper.mapToCurrentLocation(
                addressOfLocation,
                latLng,
                latLng == cityCenter,
                isCurrentLocationOutOfZone(originSelectedLatLng, latLng)
            )
            // Storing happens only after a successful mapping. Every early return leaves the
            // previous value in place.
            currentLocationSuggestionDataSource.setCurrentLocation(currentLocationSuggestion)
            currentLocationSuggestion
        } catch (e: Exception) {
            ExceptionHandlerWrapper.getInstance().logException(e)
            null
        }
    }
}
