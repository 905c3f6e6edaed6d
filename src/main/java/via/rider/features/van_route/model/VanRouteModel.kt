/*
 * Holds one snapshot of a van route and derives three things from it: the stop positions to show,
 * the first such position close enough to the van to open an info window, and a stop lookup by
 * position.
 */
package via.rider.features.van_route.model

import com.google.android.gms.maps.model.LatLng
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RoutePoint
import via.rider.frontend.entity.ride.StopPoint
import via.rider.model.Bearing
import via.rider.util.MapGeoUtils

data class VanRouteModel(
    val rideStatus: RideStatus?,
    val vanLocation: Bearing?,
    val dropoffLocation: LatLng?,
    val points: List<RoutePoint>,
    val allStops: List<StopPoint>,
    val notifyDistance: Int,
    val boardedDropoffEta: Double
) {
    /**
     * Keeps the order of allStops and drops stops with no matching route point. It then appends
     * the last route point when there are at least two points, so matched stops A and B with three
     * points give A, B, last.
     */
    val stopsLatLngList by lazy {
        allStops
            .mapNotNull { stopPoint ->
                points.find { it.stopPointId == stopPoint.id }?.latLng
            }
            .let { latLngs ->
                if (points.size > 1) {
                    latLngs + points.last().latLng
                } else latLngs
            }
    }

    private fun isWithinNotifyDistance(stop: ViaLatLng): Boolean {
        val distanceMeters = MapGeoUtils
            .distanceMeters(vanLocation?.toLatLng() ?: return false, stop.googleStyleLatLng)
        return distanceMeters <= notifyDistance
    }

    /**
     * Lazy, so it is computed once per instance. It is null when no listed position is within
     * notifyDistance meters of the van.
     */
    val infoWindowLatLng by lazy {
        stopsLatLngList.firstOrNull {
            isWithinNotifyDistance(it)
        }
    }

    /** Finds stop point that matches given lat lng */
    fun findStopAt(latLng: ViaLatLng): StopPoint? {
        return points.find { it.latLng == latLng }
            ?.let { routePoint ->
                allStops.find { it.id == routePoint.stopPointId }
            }
    }
}
