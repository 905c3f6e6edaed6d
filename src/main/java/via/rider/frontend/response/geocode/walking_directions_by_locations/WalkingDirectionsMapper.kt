/*
 * Converts a walking-directions reply into the GoogleDirectionsResponse shape, keeping its uuid
 * and status. Each walking route becomes a Route with exactly one Leg. Consecutive polyline points
 * become steps, so a route of n points yields n-1 steps, each with empty text and an empty encoded
 * polyline.
 */
package via.rider.frontend.response.geocode.walking_directions_by_locations

import via.rider.frontend.entity.directions.EncodedPolyline
import via.rider.frontend.entity.directions.Leg
import via.rider.frontend.entity.directions.Route
import via.rider.frontend.entity.directions.Status
import via.rider.frontend.entity.directions.Step
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.response.GoogleDirectionsResponse

object WalkingDirectionsMapper {

    fun mapToGoogleDirectionsResponse(
        walkingDirectionsByLocationsResponse: WalkingDirectionsByLocationsResponse
    ): GoogleDirectionsResponse {
        val uuid = walkingDirectionsByLocationsResponse.uuid

        // Status.valueOf throws IllegalArgumentException unless the status string exactly matches
        // a Status constant name.
        val status = walkingDirectionsByLocationsResponse.run { Status.valueOf(status) }

        val googleRoutes = walkingDirectionsByLocationsResponse.walkingRoutes.map { walkingRoute ->
            val routeSteps = walkingRoute.run { geoPolyline }.mapIndexed { index, geo ->
                // last element

                if (index == walkingRoute.geoPolyline.size - 1) {
                    null
                } else {
                    Step(
                        ViaLatLng(geo.lat, geo.lng),
                        walkingRoute.geoPolyline.let {
                            ViaLatLng(it[index + 1].lat, it[index + 1].lng)
                        },
                        "",
                        EncodedPolyline("")
                    )
                }

            }.filterNotNull()

            // first() and last() throw NoSuchElementException when a route has an empty polyline.
            val start = walkingRoute.geoPolyline.first().run {
                ViaLatLng(lat, lng)
            }
            val end = walkingRoute.geoPolyline.last().run {
                ViaLatLng(lat, lng)
            }

            Route(
                listOf(
                    Leg(
                        routeSteps,
                        start,
                        end,
                        "",
                        ""
                    )
                ),
                ""
            )
        }

        return GoogleDirectionsResponse(
            uuid,
            status,
            googleRoutes
        )

    }
}
