/*
 * Converts a location-of-place response into a GooglePlacesResponse holding at most one
 * PlacesResult, built from the first geocode result. It keeps the uuid and looks up the status
 * string by name in Status.
 */
package via.rider.frontend.response.geocode.location_of_place

import via.rider.frontend.entity.google.Geometry
import via.rider.frontend.entity.google.PlacesResult
import via.rider.frontend.entity.google.Status
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.GooglePlacesResponse

object LocationOfPlaceMapper {
    fun mapToGooglePlacesResponse(locationOfPlaceResponse: LocationOfPlaceResponse): GooglePlacesResponse {
        val uuid = locationOfPlaceResponse.uuid
        val status = Status.valueOf(locationOfPlaceResponse.status)
        // Only the first result is used; when results is empty the response carries no
        // result.
        val firstResult = locationOfPlaceResponse.results.firstOrNull()
            ?: return GooglePlacesResponse(uuid, status, null)
        // A null location gives null geometry; otherwise its lat and lng become a GEOMETRIC_CENTER
        // point. A null shortName or displayText becomes an empty string.
        val result = PlacesResult(
            firstResult.location?.let { it ->
                Geometry(
                    null,
                    ViaLatLng(it.lat, it.lng),
                    Geometry.GoogleLocationType.GEOMETRIC_CENTER,
                    null
                )
            },
            firstResult.shortName ?: "",
            firstResult.displayText ?: ""
        )
        return GooglePlacesResponse(uuid, status, result)
    }
}
