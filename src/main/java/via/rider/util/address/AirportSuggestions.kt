/*
 * Builds address suggestions from service-area polygons flagged for manual whitelist selection,
 * limited to the current city. buildAirportSuggestions reads the polygon list from the view-model
 * state and the origin selection from the map activity controller. It produces nothing while a
 * manual address selection is pending. Each remaining polygon's first vertex becomes the suggested
 * point, and isDistanceWithinRange measures it against the origin, or against the device location
 * when there is no origin. The polygon's airport flag decides whether a suggestion is typed
 * airport or manual.
 */
package via.rider.util.address

import android.location.Location
import android.text.TextUtils
import com.google.maps.android.PolyUtil
import via.rider.AppEntryPoint
import via.rider.features.city.CityManagerProvider
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.frontend.entity.location.CityDetails
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.PolygonFilter
import via.rider.model.SerializableAddress
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType
import via.rider.viewmodel.mapactivity.entities.LocationResolution

object AirportSuggestions {
    private val logger = ViaLogger.getLogger(AirportSuggestions::class.java)

    /**
     * The default cityInfo is read again on each call that omits it, and a null city yields no
     * suggestions. An empty list is returned when the polygon list is null or empty, or when a
     * manual selection is pending.
     */
    @JvmStatic
    fun buildAirportSuggestions(
        serviceAreaMatcher: PolygonFilter,
        currentLocation: Location?,
        originLocation: ViaLatLng?,
        polygonsUpdateDelegate: PolygonsViewModelState,
        cityInfo: CityDetails? = CityManagerProvider.getCityManager().getCurrentCityInfo(),
    ): ArrayList<SerializableSuggestion> {
        val airportSuggestions = ArrayList<SerializableSuggestion>()
        // One Location is reused for every polygon, and its coordinates are overwritten before
        // each distance check, so it holds only the latest candidate point.
        val currentLocationAsLocation = Location("")
        val locationSelection =
            AppEntryPoint.getInstance().getMapActivityController().originSelection
        val locationResolution = locationSelection?.locationResolution
        // Any pending manual address selection suppresses all suggestions, because of the null
        // check on the polygon loop below.
        val pendingLocationResolution =
            if (locationResolution is LocationResolution.PendingManualAddressSelection) {
                locationResolution
            } else {
                null
            }

        val polygons =
            (polygonsUpdateDelegate.serviceAreaModelState.value)?.polygonList
        if (!polygons.isNullOrEmpty() && pendingLocationResolution == null) {

            for (serviceArea in polygons) {

                if (serviceArea.isManualWhitelistSelection && cityInfo != null
                ) {
                    // Polygons that belong to a different city than cityInfo are skipped.
                    if (serviceArea.cityId != cityInfo.cityId) continue
                    val latitude: Double
                    val longitude: Double
                    // An empty vertex list falls back to 0.0,0.0, which the check below rejects,
                    // so such a polygon contributes nothing. A first vertex lying exactly on
                    // latitude 0 or longitude 0 is rejected in the same way.
                    if (serviceArea.latLngList.isNotEmpty()) {
                        latitude = serviceArea.latLngList[0].latitude
                        longitude = serviceArea.latLngList[0].longitude
                    } else {
                        latitude = 0.0
                        longitude = 0.0
                    }
                    val label: String? = serviceArea.label


                    val point = GeoPoint(latitude, longitude)
                    // The point is offered only if it has a non-empty label and passes the
                    // serviceAreaMatcher filter.
                    if (latitude != 0.0 && longitude != 0.0 && !TextUtils.isEmpty(label) &&
                        serviceAreaMatcher.accepts(point)
                    ) {
                        currentLocationAsLocation.latitude = latitude
                        currentLocationAsLocation.longitude = longitude

                        // The window is exclusive, from 300 to 50000 meters: a point 250 m away
                        // fails, one 10 km away passes, and exactly 300 m fails.
                        val isWithinDistance = isDistanceWithinRange(
                            currentLocation,
                            currentLocationAsLocation,
                            300,
                            50000,
                            originLocation
                        )
                        // only add airport suggestions if:
                        // 1. origin location is not in airport polygon
                        // 2. distance between airport and origin location is within range
                        // 3. destination location is within serviceArea
                        if (originLocation != null && isWithinDistance && !PolyUtil.containsLocation(
                                originLocation.googleStyleLatLng, serviceArea.latLngList, false
                            )
                        ) {
                            val suggestion =
                                SerializableSuggestion(
                                    SerializableAddress(
                                        latitude,
                                        longitude,
                                        label,
                                    )
                                )
                            suggestion.suggestionType = if (serviceArea.isAirport) {
                                SuggestionType.SUGGESTION_TYPE_AIRPORT_ELEMENT
                            } else {
                                SuggestionType.SUGGESTION_TYPE_MANUAL_ELEMENT
                            }
                            airportSuggestions.add(suggestion)
                        }

                    }

                    // Logs the running count once for each whitelist polygon of the current city,
                    // whether or not that polygon added a suggestion.
                    logger.debug("AirportSuggestions: 5. suggestions: ${airportSuggestions.count()}")
                }
            }
        }
        return airportSuggestions
    }


    /**
     * Returns false when neither the origin nor the fallback location is available.
     */
    private fun isDistanceWithinRange(
        currentLocationFallback: Location?,
        suggestionLocation: Location,
        minDistanceInMeters: Int,
        maxDistanceInMeters: Int,
        originLocation: ViaLatLng?
    ): Boolean {

        val originLocationConverted = originLocation?.let {
            Location("").apply {
                latitude = originLocation.lat
                longitude = originLocation.lng
            }
        }
        // The origin takes precedence over the device location; for example, with no origin and a
        // device location 1 km from the point, the result is true.
        val currentLocation = originLocationConverted ?: currentLocationFallback
        if ((originLocationConverted != null || currentLocationFallback != null) && currentLocation != null) {
            val distance = currentLocation.distanceTo(suggestionLocation)
            return distance > minDistanceInMeters && distance < maxDistanceInMeters
        }
        return false
    }

}
