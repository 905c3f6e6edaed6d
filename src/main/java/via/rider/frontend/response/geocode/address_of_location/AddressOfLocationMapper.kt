/*
 * Converts an address-of-location response into the Google-style geocode response, with one Google
 * result per input result in the same order, and keeps the input's uuid and status.
 */
package via.rider.frontend.response.geocode.address_of_location

import via.rider.frontend.entity.google.Geometry
import via.rider.frontend.entity.google.GeocodeResult as GoogleGeocodeResult
import via.rider.frontend.entity.google.Status
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.GoogleGeocodeResponse

object AddressOfLocationMapper {
    fun mapToGoogleGeocodeResponse(addressOfLocationResponse: AddressOfLocationResponse): GoogleGeocodeResponse {

        val resultList = mutableListOf<GoogleGeocodeResult>()
        // The two list arguments are always empty and the boolean is always true; shortName falls
        // back to displayText when null, and a null location yields null geometry rather than a
        // zero coordinate.
        addressOfLocationResponse.results.forEach { result ->
            resultList.add(GoogleGeocodeResult(
                    listOf(),
                    result.displayText,
                    result.shortName ?: result.displayText,
                    true,
                    result.placeId,
                    result.location?.let { location ->
                        Geometry(
                                null,
                                ViaLatLng(location.lat, location.lng),
                                Geometry.GoogleLocationType.GEOMETRIC_CENTER,
                                null
                        )
                    },
                    listOf(),
            ))
        }

        // Status.valueOf throws IllegalArgumentException when the status text matches no Status
        // constant, which fails the whole mapping.
        return GoogleGeocodeResponse(
                addressOfLocationResponse.uuid,
                Status.valueOf(addressOfLocationResponse.status),
                resultList,
        )
    }
}
