/*
 * Wraps a list of ViaLatLng route points, held privately with no accessor.
 */
package via.rider.features.trip_details.events

import via.rider.frontend.entity.location.ViaLatLng

class RoutePoints(
    private val points: List<ViaLatLng>,
)
