/*
 * Converts a location-of-address response into a GoogleGeocodeResponse. It keeps the uuid, looks
 * up the status string in Status, and rebuilds each geocode result as a GoogleGeocodeResult.
 */
package via.rider.frontend.response.geocode.location_of_address

import via.rider.frontend.entity.google.Geometry
import via.rider.frontend.entity.google.GeocodeResult as GoogleGeocodeResult
import via.rider.frontend.entity.google.Status
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.GoogleGeocodeResponse

object LocationOfAddressMapper {
    fun mapToGoogleGeocodeResponse(locationOfAddressResponse: LocationOfAddressResponse): GoogleGeocodeResponse {
        val uuid = locationOfAddressResponse.uuid
        // The status string is looked up by name in Status.
        val status = Status.valueOf(locationOfAddressResponse.status)
        val results = locationOfAddressResponse.results.map {
            // Results keep their order. A null shortName falls back to displayText, and a null
            // location gives null geometry instead of a GEOMETRIC_CENTER point at its lat and lng.
            GoogleGeocodeResult(
                emptyList(),
                it.displayText,
                it.shortName ?: it.displayText,
                true,
                it.placeId,
                it.location?.let { location ->
                    Geometry(
                        null,
                        ViaLatLng(location.lat, location.lng),
                        Geometry.GoogleLocationType.GEOMETRIC_CENTER,
                        null
                    )
                },
                emptyList()
            )
        }
        return GoogleGeocodeResponse(uuid, status, results)
    }
}
