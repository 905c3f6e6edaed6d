/*
 * Turns a search response into a GoogleGeocodeWebResponse. It keeps the uuid, looks up the status
 * string by name in Status, and maps each result to a Prediction.
 */
package via.rider.frontend.response.geocode.search

import via.rider.frontend.entity.google.Prediction
import via.rider.frontend.entity.google.Status
import via.rider.frontend.response.GoogleGeocodeWebResponse

object SearchResponseMapper {
    fun mapToGoogleGeocodeWebResponse(searchResponse: SearchResponse): GoogleGeocodeWebResponse {
        val uuid = searchResponse.uuid
        val status = Status.valueOf(searchResponse.status)
        // Predictions keep the result order and carry only displayText, placeId and dataSource.
        val predictions = searchResponse.results.map {
            Prediction(
                it.displayText,
                it.placeId,
                it.dataSource
            )
        }
        return GoogleGeocodeWebResponse(uuid, status, predictions)
    }
}
