/*
 * Works out where to move the map camera after a point is set, and hands the result to a callback
 * as a named payload. invoke passes straight to performCameraUpdate, which reads the user's origin
 * selection, calls calculateCameraShift and emits the CameraUpdate with a padding value.
 * calculateCameraShift finds the polygon around the point and picks one of several targets: the
 * point itself, the city centre, a point on a ring inside the polygon, or a point toward the
 * nearest permitted area. Which one it picks depends on whether the point is in a permitted zone,
 * on the selection type and on the polygon's area. The polygons list comes from the delegated
 * PolygonsViewModelState and is read on each call. When no target is found, the camera is only
 * scrolled.
 */
package via.rider.features.service_area.usecase

import androidx.annotation.VisibleForTesting

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil

import via.rider.features.city.CachedCityManager
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.toGeoPoint
import via.rider.features.service_area.toLatLng
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ListUtils
import via.rider.managers.ConfigManager
import via.rider.model.LocationSource2
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.viewaction.MapCameraUpdatePayload
import via.rider.util.MapGeoUtils
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.smvvm.NamedPayload

/**
 * Radii for findShiftedLocationInPermittedZone: rings start at 200 and double while below 20000,
 * so the rings are 200, 400, 800, 1600, 3200, 6400 and 12800, and 25600 ends the loop.
 */
private const val MIN_CIRCLE_RADIUS = 200
private const val END_CIRCLE_RADIUS = 20000
private const val RADIUS_MULTIPLIER = 2
/**
 * A polygon area above this switches the zoom to MIN_CAMERA_ZOOM, and an area below it keeps the
 * point itself as the target.
 */
private const val THRESHOLD_POLYGON_SIZE = 300000
private const val MIN_CAMERA_ZOOM = 13.35f

/**
 * Acts as a three-argument function so callers can invoke it directly, and the delegation supplies
 * the polygons list used throughout.
 */
class MoveCameraAfterPointSetUseCase(
    private val polygonsUpdateDelegate: PolygonsViewModelState,
    private val getPolygonByLocation: PolygonForLocationFinder,
    private val cityRepository: CachedCityManager,
    private val isLocationInPermittedZone: PermittedZoneChecker,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    ) : (IdleStatePayload, ViaLatLng?, ((NamedPayload<MapCameraUpdatePayload>) -> Unit)) -> Unit,
    PolygonsViewModelState by polygonsUpdateDelegate {
    private val logger = ViaLogger.getLogger(MoveCameraAfterPointSetUseCase::class.java)

    override fun invoke(
        idleStatePayload: IdleStatePayload,
        location: ViaLatLng?,
        onViewActionPerform: ((NamedPayload<MapCameraUpdatePayload>) -> Unit),
    ) {
        performCameraUpdate(idleStatePayload, location, onViewActionPerform)
    }

    /**
     * Probes six points 600 metres from the origin at headings 240, 300, 360, 420, 480 and 540
     * degrees, which SphericalUtil treats as one point every 60 degrees round the compass. It
     * returns the first one inside the polygon, using rhumb rather than geodesic edges. A null
     * polygon, or no hit, gives null, which calculateCameraShift turns into the default scroll.
     */
    private fun findLocationInServiceArea(origin: GeoPoint, inServiceArea: ServicePolygon?): GeoPoint? {
        for (i in 240 until 600 step 60) {
            val location = SphericalUtil.computeOffset(origin.toLatLng(), 600.0, i.toDouble())
            inServiceArea?.let {
                if (PolyUtil.containsLocation(location, inServiceArea.latLngList, false)) {
                    return location.toGeoPoint()
                }
            }
        }
        return null
    }

    @VisibleForTesting
    fun calculateCameraShift(
        zoom: Float,
        originLocation: GeoPoint?,
        shiftToCity: Boolean,
    ): CameraUpdate {
        val startTime = System.currentTimeMillis()
        // With no point or no polygons loaded there is nothing to shift toward, so the camera is
        // only scrolled. This also guards getNearestPermittedArea, whose first() needs at least
        // one polygon.
        return when {
            originLocation != null && polygons.isNotEmpty() -> {
                val polygon = getPolygonByLocation(originLocation, true)
                val polygonSize = MapGeoUtils.polygonArea(polygon)

                val cityLatLng = polygon?.let { buildCityCameraPosition(polygon) }
                // Example: area 500000 gives zoom 13.35 whatever the current zoom is, and area
                // 100000 keeps the passed zoom. An area of exactly 300000 keeps the passed zoom
                // yet still falls to the ring search below, because neither comparison holds.
                val zoomTarget =
                    if (polygonSize > THRESHOLD_POLYGON_SIZE) MIN_CAMERA_ZOOM else zoom
                logger.debug("zoomTarget: $zoomTarget polygonSize: $polygonSize")
                // Branches are tried in order, so a point outside the permitted zone always moves
                // toward the nearest permitted area, even when shiftToCity is set. Only that
                // branch can yield zoom bounds.
                val (locationToShift, zoomBounds) = when {
                    !isLocationInPermittedZone(originLocation) -> {
                        calculateShiftedLocationAndBounds(originLocation)
                    }
                    // Only the city position's target is used here; its zoom is replaced by
                    // zoomTarget.
                    shiftToCity && cityLatLng != null -> cityLatLng.target.toGeoPoint() to null
                    polygonSize < THRESHOLD_POLYGON_SIZE -> originLocation to null
                    else -> {
                        findLocationInServiceArea(originLocation, polygon) to null
                    }
                }

                val cameraUpdate = when {
                    // A null target falls back to the scroll even when the permitted-area branch
                    // built zoom bounds.
                    locationToShift == null -> defaultCameraUpdate()
                    else -> {
                        buildCameraUpdate(zoomTarget, locationToShift, zoomBounds)
                    }
                }
                logger.debug(
                    "calculateCameraShift took " +
                        "${System.currentTimeMillis() - startTime}ms",
                )
                cameraUpdate
            }
            else -> defaultCameraUpdate()
        }
    }

    /**
     * Targets the midpoint between the point and the centre of the nearest permitted polygon's
     * bounds. When the midpoint is not permitted, it falls back to a ring search from that centre.
     * Both values stay null when that polygon has no vertices.
     */
    private fun calculateShiftedLocationAndBounds(originLocation: GeoPoint): Pair<GeoPoint?, LatLngBounds?> {
        var locationToShift: GeoPoint? = null
        var zoomBounds: LatLngBounds? = null

        val polygonToShift = getNearestPermittedArea(originLocation)
        val serviceAreaPolygon = polygonToShift.takeIf { !ListUtils.isEmpty(polygonToShift.latLngList) }
        if (serviceAreaPolygon != null) {
            val polygonToShiftBounds = buildBounds(serviceAreaPolygon.latLngList)
            if (polygonToShiftBounds != null) {
                polygonToShiftBounds.center?.let { center ->
                    locationToShift = MapGeoUtils.midpoint(
                        originLocation.toLatLng(),
                        center,
                    ).toGeoPoint()

                    if (locationToShift != null) {
                        // if the midpoint is not in the permitted zone, try to find a location in the permitted zone
                        // starting at the center of the bounds
                        if (!isLocationInPermittedZone(locationToShift!!)) {
                            locationToShift = findShiftedLocationInPermittedZone(center.toGeoPoint())
                        }
                    } else {
                        // if the midpoint is null, try to find a location in the permitted zone
                        // starting at the center of the bounds
                        locationToShift = findShiftedLocationInPermittedZone(center.toGeoPoint())
                    }

                    // When enabled, the bounds span all loaded polygons rather than just the
                    // nearest one. buildCameraUpdate then frames those bounds and ignores the
                    // shifted point and the zoom.
                    if (ConfigManager.LocationConfig.isPolygonBlockerBoundsZoomEnabled()) {
                        val servicePolygons = polygons
                        val newBoundsBuilder = LatLngBounds.builder()
                        // The bounds include every vertex of each polygon, so they span the
                        // whole outlines. A polygon with an empty latLngList adds nothing.
                        servicePolygons.forEach {
                            it.latLngList.forEach { latLng ->
                                newBoundsBuilder.include(latLng)
                            }
                        }
                        zoomBounds = newBoundsBuilder.build()
                    }
                }
            }
        }
        return locationToShift to zoomBounds
    }

    /**
     * This function tries to find a location that is in the permitted zones.
     * It starts from the startLocation and then tries to find a location in a circle around it.
     * If it doesn't find a location in the first circle it tries the next one with a bigger radius.
     *
     * @param startLocation The starting location to search from
     */
    private fun findShiftedLocationInPermittedZone(startLocation: GeoPoint): GeoPoint? {
        // The search always restarts from startLocation. A startLocation that is already in the
        // permitted zone skips the loop and is returned as is.
        var routeShiftLocation: GeoPoint = startLocation
        // counter counts probed points and loopCounter counts rings; both only feed the log lines.
        var counter = 0
        var loopCounter = 0
        run loop@{
            var radius = MIN_CIRCLE_RADIUS
            // try to find a location in the permitted zone
            // start with a small radius and increase it if it doesn't find a location
            // in the first circle
            while (!isLocationInPermittedZone(routeShiftLocation) && radius < END_CIRCLE_RADIUS) {
                loopCounter++
                MapGeoUtils
                    .circlePoints(routeShiftLocation.toLatLng(), radius.toDouble())
                    .forEach { point ->
                        counter++
                        if (isLocationInPermittedZone(point!!.toGeoPoint())) {
                            logger.info("Found a shifted location in permitted zone, returning early")
                            logger.debug("Shifted location found after $loopCounter loops and $counter iterations")
                            // This return leaves findShiftedLocationInPermittedZone itself,
                            // because forEach is inline, so the first permitted point on the
                            // smallest ring wins.
                            return point.toGeoPoint()
                        }
                    }
                // Doubling ends the search after seven rings, since a radius of 25600 fails the
                // loop condition.
                radius *= RADIUS_MULTIPLIER
                routeShiftLocation = GeoPoint(
                    startLocation.latitude,
                    startLocation.longitude,
                )
            }
        }

        // Reached only when the loop ends without a hit; this branch is true only if startLocation
        // was permitted from the start, since each ring hit returns earlier.
        return when {
            isLocationInPermittedZone(routeShiftLocation) -> {
                logger.info("Found a shifted location in permitted zone")
                logger.debug("Shifted location found after $loopCounter loops and $counter iterations")
                routeShiftLocation
            }
            else -> {
                logger.info("No shifted location found in permitted zone")
                logger.debug("Shifted location found after $loopCounter loops and $counter iterations")
                null
            }
        }
    }

    /**
     * Gives a camera position only when a city is loaded (its id is neither Long.MIN_VALUE nor
     * -1), it matches the polygon's city, and it has a centre. Otherwise it returns null, which
     * makes calculateCameraShift skip the city branch.
     */
    private fun buildCityCameraPosition(servicePolygon: ServicePolygon): CameraPosition? = when {
        cityRepository.getCityId() != Long.MIN_VALUE &&
            cityRepository.getCityId() != -1L &&
            cityRepository.getCityId() == servicePolygon.cityId -> {
            val cityCenter = cityRepository.getCurrentCityInfo()?.cityCenter?.googleStyleLatLng
            when {
                cityCenter != null -> CameraPosition.Builder()
                    .target(cityRepository.getCurrentCityInfo()!!.cityCenter.googleStyleLatLng)
                    .zoom(MIN_CAMERA_ZOOM)
                    .build()
                else -> null
            }
        }
        else -> null
    }

    @VisibleForTesting
    fun getNearestPermittedArea(fromLocation: GeoPoint): ServicePolygon {
        // Sorts by bounds centre rather than by the nearest edge, so a large polygon with a close
        // edge can lose to a smaller one whose centre is nearer. first() throws
        // NoSuchElementException on an empty list, and calculateCameraShift only reaches this with
        // a non-empty one.
        return polygons.sortedWith { polygon, polygon2 ->
            // orders the polygons by the distance of their bounds' center from the location
            val firstLatLng = buildBounds(polygon.latLngList).center
            val secondLatLng = buildBounds(polygon2.latLngList).center
            compareDistances(firstLatLng, secondLatLng, fromLocation.toLatLng())
        }.first()
    }

    private fun buildBounds(points: List<LatLng>) = LatLngBounds.builder().let {
        points.map { point -> it.include(point) }
        it.build()
    }

    /**
     * Returns the difference of the two great-circle distances in metres, truncated to Int, so a
     * nearer left point gives a negative value. For example, 1200.8 m versus 1200.3 m gives 0, and
     * the two keep their order in the stable sort.
     */
    private fun compareDistances(
        leftLatLng: LatLng,
        rightLatLng: LatLng,
        referencedLocation: LatLng,
    ) = (
        SphericalUtil.computeDistanceBetween(
            leftLatLng,
            referencedLocation,
        ) - SphericalUtil.computeDistanceBetween(
            rightLatLng,
            referencedLocation,
        )
        ).toInt()

    @VisibleForTesting
    fun buildCameraUpdate(
        zoomTarget: Float,
        location: GeoPoint,
        zoomBounds: LatLngBounds?,
    ): CameraUpdate {
        // The padding of 100 is in pixels around the bounds.
        return if (zoomBounds != null) {
            CameraUpdateFactory.newLatLngBounds(zoomBounds, 100)
        } else {
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(location.toLatLng())
                    .zoom(zoomTarget)
                    .build(),
            )
        }
    }

    @VisibleForTesting
    fun defaultCameraUpdate(): CameraUpdate {
        // Moves the camera 150 pixels left and 150 pixels down without changing the zoom.
        return CameraUpdateFactory.scrollBy(
            -150f,
            150f,
        )
    }

    fun performCameraUpdate(
        idleStatePayload: IdleStatePayload,
        location: ViaLatLng?,
        onViewActionPerform: ((NamedPayload<MapCameraUpdatePayload>) -> Unit),
    ) {
        val latLng = location?.polygonStyleLatLng

        // A null location, or one without a polygonStyleLatLng, emits nothing.
        latLng?.let {
            val originSelection = originDestinationUserSelectionRepository.originSelection
            // Manual and airport origins get the larger padding of 1000 instead of 400 and ask
            // calculateCameraShift to centre on the city. A null selection counts as neither.
            val locationIsOfType =
                setOf(
                    LocationSource2.ManualSelection,
                    LocationSource2.Airport,
                ).contains(originSelection?.locationType)

            val padding = if (locationIsOfType) 1000 else 400
            val cameraUpdate = calculateCameraShift(
                zoom = idleStatePayload.corePayload.cameraZoomLevel,
                originLocation = it,
                shiftToCity = locationIsOfType,
            )
            onViewActionPerform(
                NamedPayload(
                    "map_camera_update_action",
                    MapCameraUpdatePayload(
                        cameraUpdate,
                        padding,
                    ),
                ),
            )
        }
    }
}
