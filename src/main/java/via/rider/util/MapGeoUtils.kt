/*
 * Provides map and geometry helpers: type converters, distance, bearing, midpoint, area and circle
 * calculations, and tests of points against service-area polygons. Route matching runs from
 * nearestRouteSegment through nearestPointOnSegment, which works in MercatorProjection
 * coordinates, and bearingDifference, which builds on the planar bearing helper. The three
 * isIn…ServiceArea checks read polygon data from the shared delegate on every call and end in
 * containsLocation. Apart from the logger the object keeps no state, so calls need no set order.
 */
package via.rider.util

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.location.Location
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import java.util.LinkedList
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import via.rider.ViaRiderApplication
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.frontend.entity.google.Location as GoogleLocation
import via.rider.frontend.entity.location.CityDetails
import via.rider.frontend.entity.location.LocationObservation
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.RoutePoint
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ListUtils
import via.rider.infra.utils.LocationUtils
import via.rider.managers.ConfigManager
import via.rider.model.Bearing

object MapGeoUtils : LocationUtils() {

    private val logger = ViaLogger.getLogger(MapGeoUtils::class.java)

    /**
     * Location.distanceBetween writes the distance in metres into result[0]. A null point logs a
     * warning and yields 0, the same value as two identical points.
     */
    @JvmStatic
    fun distanceMeters(startPoint: LatLng?, endPoint: LatLng?): Float {
        if (startPoint == null || endPoint == null) {
            logger.warning("Some of point is null : startPoint = $startPoint endPoint = $endPoint")
            return 0f
        }
        val result = FloatArray(1)
        Location.distanceBetween(
            startPoint.latitude,
            startPoint.longitude,
            endPoint.latitude,
            endPoint.longitude,
            result
        )
        return abs(result[0])
    }

    /**
     * This and the nullable converters below copy latitude and longitude unchanged and map a null
     * input to null, with no range check.
     */
    @JvmStatic
    fun toLatLng(location: Location?): LatLng? =
        if (location != null) LatLng(location.latitude, location.longitude) else null

    @JvmStatic
    fun polygonPointToLatLng(latLng: GeoPoint?): LatLng? =
        if (latLng != null) LatLng(latLng.latitude, latLng.longitude) else null

    @JvmStatic
    fun googleLocationToLatLng(location: GoogleLocation?): LatLng? =
        if (location != null) LatLng(location.latitude.toDouble(), location.longitude.toDouble()) else null

    @JvmStatic
    fun viaLatLngToLatLng(latLng: ViaLatLng?): LatLng? =
        if (latLng != null) LatLng(latLng.lat, latLng.lng) else null

    @JvmStatic
    fun toPolygonPoint(latLng: LatLng): GeoPoint = GeoPoint(latLng.latitude, latLng.longitude)

    @JvmStatic
    fun toViaLatLng(latLng: Location?): ViaLatLng? =
        if (latLng != null) ViaLatLng(latLng.latitude, latLng.longitude) else null

    @JvmStatic
    fun latLngToViaLatLng(latLng: LatLng): ViaLatLng = ViaLatLng(latLng.latitude, latLng.longitude)

    /**
     * Projects two corners through the map's projection: the visible display frame's right edge at
     * y 0 and its bottom edge at x 0.
     */
    @JvmStatic
    fun visibleBounds(activity: Activity, googleMap: GoogleMap): LatLngBounds {
        val decorView = activity.window.decorView
        val rect = android.graphics.Rect()
        decorView.getWindowVisibleDisplayFrame(rect)

        // Point at top-right of visible map rectangle
        val topRightPoint = Point()
        topRightPoint.x = rect.right
        topRightPoint.y = 0

        // Point at bottom-left of visible map rectangle
        val bottomLeftPoint = Point()
        bottomLeftPoint.x = 0
        bottomLeftPoint.y = rect.bottom
        val topRightPointTopRightLtLgn: LatLng
        val bottomLeftPointLtLgn: LatLng
        var bounds: LatLngBounds
        try {
            // LatLngBounds takes southwest then northeast; screen y grows downward, so on an
            // unrotated map the bottom-left pixel is the southwest corner.
            bottomLeftPointLtLgn = googleMap.projection.fromScreenLocation(bottomLeftPoint)
            topRightPointTopRightLtLgn = googleMap.projection.fromScreenLocation(topRightPoint)
            bounds = LatLngBounds(bottomLeftPointLtLgn, topRightPointTopRightLtLgn)
        } catch (e: IllegalArgumentException) {
            ViaRiderApplication.getInstance().getExceptionHandler().logException(e)
            // If LatLngBounds rejects the corners, for example when the computed southwest
            // latitude lies above the northeast one, the result collapses to the single point 0,0
            // instead of throwing.
            bounds = LatLngBounds.builder().include(LatLng(0.0, 0.0)).build()
        }
        return bounds
    }

    /**
     * Picks a position in order: the provider's location, then the city centre, then the
     * configured default. A centre counts as missing when null or when either coordinate is
     * exactly 0.0, so a centre at (40.7, 0.0) still yields the default.
     */
    @JvmStatic
    fun resolveCurrentLocation(
        viaLocationProvider : LocationProvider,
        cityInfo: CityDetails?,
    ): ViaLatLng {
        return try {
            val location = viaLocationProvider.getLocation()
            if (location != null) {
                val lat = location.latitude
                val lang = location.longitude
                logger.debug("CHECK_CURRENT_LOCATION, Last known location: $lat, $lang")
                ViaLatLng(lat, lang)
            } else {
                if (cityInfo == null) {
                    ViaLatLng(
                        ConfigManager.LocationConfig.getDefaultLocation().latitude.toDouble(),
                        ConfigManager.LocationConfig.getDefaultLocation().longitude.toDouble()
                    )
                } else {
                    if (cityInfo.cityCenter == null || cityInfo.cityCenter.lat == 0.0 || cityInfo.cityCenter.lng == 0.0) {
                        logger.debug("CHECK_CURRENT_LOCATION, Last known location: NYC")
                        ViaLatLng(
                            ConfigManager.LocationConfig.getDefaultLocation().latitude.toDouble(),
                            ConfigManager.LocationConfig.getDefaultLocation().longitude.toDouble()
                        )
                    } else {
                        logger.debug("CHECK_CURRENT_LOCATION, Last known location: ${cityInfo.cityName}")
                        cityInfo.cityCenter
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from the provider or configuration land here, where the city-centre test
            // is repeated; an exception from the default lookup in this branch propagates to the
            // caller.
            if (cityInfo == null || cityInfo.cityCenter == null || cityInfo.cityCenter?.lat == 0.0 || cityInfo.cityCenter?.lng == 0.0) {
                logger.debug("CHECK_CURRENT_LOCATION, Exception, NYC")
                ViaLatLng(
                    ConfigManager.LocationConfig.getDefaultLocation().latitude.toDouble(),
                    ConfigManager.LocationConfig.getDefaultLocation().longitude.toDouble()
                )
            } else {
                logger.debug("CHECK_CURRENT_LOCATION, Exception, ${cityInfo.cityCenter}")
                cityInfo.cityCenter
            }
        }!!
    }

    /**
     * Samples a circle with a flat approximation: the radius becomes an angle on a sphere of 6,371
     * km, and the longitude offset is divided by cos(latitude) so the ring stays round away from
     * the equator. The loop includes 2π, so the last point lands near, not exactly on, the first.
     */
    @JvmStatic
    fun circlePoints(center: LatLng, radius: Double): ArrayList<LatLng?> {
        val points: ArrayList<LatLng?> =
            ArrayList<LatLng?>()
        val earthRadius = 6371000.0 //Earth Radius in meters
        // Larger radii get finer steps: 500 m gives ceil(0.5) = 1, a 0.05 rad step and about 126
        // points; 2,500 m gives ceil(2.5) = 3 and about 377 points. A radius of 0 gives an
        // infinite step and one point at the centre.
        val angle = 0.05 / ceil((radius / 1000).toDouble())

        val lat1 = center.latitude * PI / 180.0
        val lon1 = center.longitude * PI / 180.0

        var angleIncrement = 0.0
        while (angleIncrement <= 2.0 * PI) {
            val xRadius = radius / earthRadius
            val y = lat1 + xRadius * sin(angleIncrement)
            val x = lon1 + xRadius * cos(angleIncrement) / cos(lat1)

            val iirLatLng = LatLng(y * 180.0 / PI, x * 180.0 / PI)
            points.add(iirLatLng)
            angleIncrement += angle
        }
        return points
    }

    /**
     * Computes the great-circle midpoint by adding the points as unit vectors. For (0,0) and
     * (0,90): Bx = 0, By = 1, lat3 = atan2(0, √2) = 0 and lon3 = atan2(1, 1) = 45°, giving (0,45).
     */
    @JvmStatic
    fun midpoint(
        origin: LatLng,
        destination: LatLng
    ): LatLng {
        val lat1 = origin.latitude
        val lat2 = destination.latitude
        val lon1 = origin.longitude
        val dLon = Math.toRadians(destination.longitude - lon1)

        val radLatA = Math.toRadians(lat1)
        val radLatB = Math.toRadians(lat2)
        val radLng = Math.toRadians(lon1)

        val Bx = cos(radLatB) * cos(dLon)
        val By = cos(radLatB) * sin(dLon)
        val lat3 = atan2(
            sin(radLatA) + sin(radLatB),
            sqrt((cos(radLatA) + Bx) * (cos(radLatA) + Bx) + By * By)
        )
        val lon3 = radLng + atan2(By, cos(radLatA) + Bx)
        return LatLng(Math.toDegrees(lat3), Math.toDegrees(lon3))
    }

    /**
     * SphericalUtil.computeArea gives square metres; a null polygon gives 0.0.
     */
    @JvmStatic
    fun polygonArea(servicePolygon: ServicePolygon?): Double {
        return servicePolygon?.let { SphericalUtil.computeArea(it.latLngList) } ?: 0.0
    }

    /**
     * Returns the nearest point on a polyline segment to a given location using the Mercator projection.
     */
    private fun nearestPointOnSegment(start: LatLng, end: LatLng, point: LatLng): LatLng {
        val mercatorStart = MercatorProjection.toMercator(start)
        val mercatorEnd = MercatorProjection.toMercator(end)
        val mercatorPoint = MercatorProjection.toMercator(point)

        val x0 = mercatorPoint[0]
        val x1 = mercatorStart[0]
        val y0 = mercatorPoint[1]
        val y1 = mercatorStart[1]
        val x2 = mercatorEnd[0]
        val y2 = mercatorEnd[1]

        val dx = x2 - x1
        val dy = y2 - y1
        // The point projects onto the segment's line at t = dot / lengthSquared. With start (0,0),
        // end (10,0) and point (4,3), dot = 40 and lengthSquared = 100, so t = 0.4 and the foot is
        // (4,0).
        val lengthSquared = dx * dx + dy * dy
        val dot = (x0 - x1) * dx + (y0 - y1) * dy

        // Only a foot strictly inside the segment is used; otherwise the nearer endpoint by ground
        // distance wins. The strict bounds also keep a zero-length segment, where dot and
        // lengthSquared are both 0, out of the division.
        return if (dot > 0 && dot < lengthSquared) {
            MercatorProjection.toLatLng(x1 + dx * dot / lengthSquared, y1 + dot * dy / lengthSquared)!!
        } else if (distanceMeters(start, point) <= distanceMeters(end, point)) {
            start
        } else {
            end
        }
    }

    /**
     * Planar bearing from raw degree differences, clockwise from north, with no latitude scaling;
     * from (0,0) to (1,-1) atan2(-1, 1) is -45°, returned as 315.
     */
    private fun bearing(from: LatLng, to: LatLng): Double {
        val lngDiff = to.longitude - from.longitude
        val latDiff = to.latitude - from.latitude
        var result = Math.toDegrees(atan2(lngDiff, latDiff))

        // Convert to a compass bearing (0-360)
        return if (result < 0) result + 360 else result
    }

    private fun bearingDifference(from: LatLng, to: LatLng, cursorBearing: Double): Double {
        val routeBearing = bearing(from, to)
        // Wrap-around case: route 350 and cursor 10 give min(340, 20) = 20.
        val diff = abs(routeBearing - cursorBearing) % 360
        return minOf(diff, 360 - diff)
    }

    /**
     * Unlike the planar helper, Location.bearingTo gives the initial great-circle bearing in
     * degrees east of true north, from -180 to 180.
     */
    @JvmStatic
    fun bearingBetween(
        a: LatLng,
        b: LatLng,
    ): Float {
        // The cast selects Location's String provider constructor over its copy constructor, which
        // a bare null would leave ambiguous.
        val fromLocation = Location(null as String?)
        val toLocation = Location(null as String?)
        fromLocation.latitude = a.latitude
        fromLocation.longitude = a.longitude
        toLocation.latitude = b.latitude
        toLocation.longitude = b.longitude
        return fromLocation.bearingTo(toLocation)
    }

    /**
     * Returns [segment start, segment end, nearest point] among segments before the first point
     * with a nonzero stopPointId. A null location gives null; fewer than two points give three
     * nulls. If the first point is a stop, start and end are that point and the nearest point is
     * null.
     */
    @JvmStatic
    fun nearestRouteSegment(
        currentLocation: Bearing?,
        routePoints: List<RoutePoint>,
    ): Array<LatLng?>? {
        if (currentLocation == null)
            return null
        val currentPoint = LatLng(currentLocation.toLatLng().latitude, currentLocation.toLatLng().longitude)
        var minDistance = Double.MAX_VALUE
        var nearestSegmentStart: LatLng? = null
        var nearestSegmentEnd: LatLng? = null
        var nearestPoint: LatLng? = null
        for (i in 0 until (routePoints.size - 1)) {
            // The check is on the segment start, so the segment ending at the first stop is still
            // scored: for A, B, C(stop), D, segments A–B and B–C are tried and the loop stops at
            // C.
            if (routePoints[i].stopPointId != 0){
                if (nearestSegmentStart == null) {
                    nearestSegmentStart = routePoints[i].googleLatLng
                    nearestSegmentEnd = nearestSegmentStart
                }
                break
            }

            val start = routePoints[i].googleLatLng!!
            val end = routePoints[i + 1].googleLatLng!!

            val currentNearestPoint = nearestPointOnSegment(start, end, currentPoint)
            val bearingDiff = bearingDifference(start, end, currentLocation.offset)
            // The score adds metres to degrees, so one degree of heading mismatch weighs as much
            // as one metre; a nearby segment running against the heading can lose to a farther one
            // matching it.
            val currentDistance =  distanceMeters(currentPoint, currentNearestPoint)+ bearingDiff

            if (currentDistance < minDistance) {
                minDistance = currentDistance
                nearestSegmentStart = start
                nearestSegmentEnd = end
                nearestPoint = currentNearestPoint
            }
        }
        return arrayOf(nearestSegmentStart, nearestSegmentEnd, nearestPoint)
    }

    @JvmStatic
    fun isInCurrentServiceArea(location: GeoPoint): Boolean {
        return !ListUtils.isEmpty(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate().polygons) &&
            containsLocation(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate().polygons, location)
    }

    /**
     * A null state value or null merged list gives false.
     */
    @JvmStatic
    fun isInLoadedServiceArea(location: GeoPoint): Boolean {
        return PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate().serviceAreaModelState.value?.mergedPolygons?.let {
            containsLocation(it, location)
        } ?: false
    }

    /**
     * The second test reads the state's polygonList, which may be null; containsLocation then
     * returns false.
     */
    @JvmStatic
    fun isInFallbackServiceArea(location: GeoPoint): Boolean {
        // True for locations inside the current service area or, failing that, a fallback polygon.
        return isInCurrentServiceArea(location) || containsLocation(
            PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate().serviceAreaModelState.value?.polygonList,
            location
        )
    }

    /**
     * False for a null location, for exactly (0,0) since && binds tighter than ||, and for a null
     * or empty collection. Null polygons and point lists are skipped; geodesic false makes
     * PolyUtil treat edges as rhumb lines.
     */
    @JvmStatic
    fun containsLocation(servicePolygons: Collection<ServicePolygon?>?, location: GeoPoint?): Boolean {
        if (location == null || location.longitude == 0.0 && location.latitude == 0.0 || servicePolygons == null || servicePolygons.isEmpty()) {
            return false
        }
        for (p in servicePolygons) {
            p?.latLngList?.let {
                if (PolyUtil.containsLocation(LatLng(location.latitude, location.longitude), it, false))
                    return true
            }
        }
        return false
    }

    /**
     * Only polygons whose rideSupplier is among the given suppliers are tested, so passing no
     * suppliers gives false; repeated suppliers collapse in the set.
     */
    @JvmStatic
    fun containsLocationForSuppliers(
        loc: LatLng?,
        servicePolygons: Collection<ServicePolygon>?,
        vararg rideSuppliers: RideSupplier
    ): Boolean {
        if (servicePolygons == null || servicePolygons.isEmpty()) {
            return false
        }
        val suppliers = HashSet(listOf(*rideSuppliers))
        for (p in servicePolygons) {
            if (suppliers.contains(p.rideSupplier)) {
                if (PolyUtil.containsLocation(loc, p.latLngList, false)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Yields zero or one observation; the fix time goes from milliseconds to seconds, so 12,345 ms
     * becomes 12.345.
     */
    @JvmStatic
    fun toLocationObservations(location: Location?): List<LocationObservation> {
        var observation: LocationObservation? = null
        if(location != null){
            observation = LocationObservation(
                location.time.toDouble() / 1000.0,
                ViaLatLng(location.latitude, location.longitude),
                location.accuracy.toDouble(),
                location.altitude,
                0.0,
                location.bearing.toDouble(),
                location.bearing.toDouble(),
                location.speed.toDouble())
        }

        val lst = LinkedList<LocationObservation>()
        observation?.let { lst.add(it) }
        return lst
    }

    /**
     * Writes the fresh location if present, else the last known one, as double extras; with
     * neither the intent is returned untouched. The same Intent instance is modified and returned.
     */
    @JvmStatic
    fun putLocationExtras(intent: Intent, updatedLocation: Location?, lastKnownLoc: ViaLatLng?): Intent {
        if (updatedLocation != null) {
            logger.debug(
                "Updated location before map start: ${updatedLocation.latitude}, ${updatedLocation.longitude}"
            )
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", updatedLocation.latitude)
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", updatedLocation.longitude)
        } else if (lastKnownLoc != null) {
            logger.debug("Updated location before map start, fallback: ${lastKnownLoc.lat}, ${lastKnownLoc.lng}")
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", lastKnownLoc.lat)
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", lastKnownLoc.lng)
        }
        return intent
    }
}
