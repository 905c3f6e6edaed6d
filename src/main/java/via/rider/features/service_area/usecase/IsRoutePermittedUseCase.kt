package via.rider.features.service_area.usecase

import java.util.function.Consumer
import via.rider.features.polygons.GeoPoint
import via.rider.features.polygons.OriginPolygonResolver
import via.rider.features.polygons.PolygonSelector
import via.rider.features.service_area.model.CityServiceArea
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger

/**
 * Checks whether a rider's origin is inside the permitted service area
 * and whether the full route from origin to destination is permitted.
 *
 * Usage:
 * ```kotlin
 * if (isRoutePermittedUseCase.isRoutePermitted(originLatLng, destLatLng)) { ... }
 * ```
 */
class IsRoutePermittedUseCase(
    private val getCityServiceAreaUseCase: GetCityServiceAreaUseCase,
    private val getOriginPolygonsUseCase: OriginPolygonResolver,
    private val getDestinationPolygonsUseCase: PolygonSelector,
) {
    private suspend fun fetchCityServiceArea(): CityServiceArea? =
        getCityServiceAreaUseCase()

    /**
     * Returns true when the rider's origin is within the current city.
     *
     * Delegates to [isOriginInZone] — the same implementation.
     */
    suspend fun isInCurrentCity(origin: ViaLatLng): Boolean =
        isOriginInZone(origin)

    /**
     * Returns true when [origin] falls inside the current rider's city
     * service area.
     *
     * Pure geofence check — no destination validation. Use this when you
     * only need to know whether the rider is within the operational zone.
     * For full route-permission checks (origin + destination),
     * use [isRoutePermitted].
     */
    suspend fun isOriginInZone(origin: ViaLatLng): Boolean {
        // With no city service area every origin counts as outside the zone.
        val serviceArea = fetchCityServiceArea() ?: return false
        val originPolygons =
            getOriginPolygonsUseCase.resolveOriginPolygons(
                origin = GeoPoint(origin.lat, origin.lng),
                cityServiceArea = serviceArea,
            )
        // Inside the zone means at least one origin polygon contains the point.
        return originPolygons.isNotEmpty()
    }

    /**
     * Checks whether the rider at [origin] may book a ride toward
     * [destination].
     *
     * Returns false when either argument is null or invalid, when the
     * origin lies in no polygon, or when no destination polygon is
     * reachable from the origin polygons.
     */
    suspend fun isRoutePermitted(
        origin: ViaLatLng?,
        destination: ViaLatLng?,
    ): Boolean {
        // Origin and destination are validated before any service-area lookup, so invalid input
        // costs no fetch.
        if (origin == null || !origin.isValid) return false
        if (destination == null || !destination.isValid) return false

        val serviceArea = fetchCityServiceArea() ?: return false
        val originPolygons =
            getOriginPolygonsUseCase.resolveOriginPolygons(
                origin = GeoPoint(origin.lat, origin.lng),
                cityServiceArea = serviceArea,
            )
        // An origin outside every polygon ends the check before destination polygons are resolved.
        if (originPolygons.isEmpty()) return false

        // Destination polygons are chosen from the whole city area, relative to the origin
        // polygons; the route is allowed when at least one matches the destination point.
        return getDestinationPolygonsUseCase.resolvePolygons(
            originPolygons,
            serviceArea.cityPolygons,
            GeoPoint(destination.lat, destination.lng),
        ).isNotEmpty()
    }

    /**
     * Wrapper for Java consumers: runs [isRoutePermitted] and passes the
     * result to [onResponse].
     */
    suspend fun isRoutePermittedAsync(
        origin: ViaLatLng?,
        destination: ViaLatLng?,
        onResponse: Consumer<Boolean>,
    ) {
        // The consumer is called on whatever coroutine context this suspend function runs in, once
        // per call.
        val allowed = isRoutePermitted(origin, destination)
        onResponse.accept(allowed)
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(IsRoutePermittedUseCase::class.java)
    }
}
