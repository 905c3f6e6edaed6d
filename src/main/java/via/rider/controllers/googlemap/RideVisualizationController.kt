/*
 * Draws ride and transit-line visuals on a Google map: route and line polylines, destination and
 * route-point markers, tinted stop markers, and pin markers that can switch to an info-window
 * bubble. Almost every element it adds through map is kept in one of the controller's lists or
 * handles, and clearRoute, clearMarkers and clearOverlays remove those elements from the map and
 * empty the lists. showLineDetailsRoute and showRouteLegs are the drawing entry points;
 * showRouteLegs goes through showMapElements, which clears the existing overlays before adopting
 * the new elements. Pin bubbles depend on the geofence, the selected position and the ETA marker
 * rectangles, and setEtaMarkerRects recomputes them.
 */
package via.rider.controllers.googlemap

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect

import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.common.collect.Lists

import com.pelvevan.design_system.DesignSystemModule

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ridewithvia.mts.maricopamet.R

import via.rider.ViaRiderApplication
import via.rider.components.map.StopPointInfoWindowView
import via.rider.configurations.CustomIcon
import via.rider.features.city.CityManager
import via.rider.features.city.CityManagerProvider
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.directions.MultiLeg
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RoutePoint
import via.rider.frontend.entity.ride.StationData
import via.rider.frontend.entity.ride.StopPoint
import via.rider.frontend.response.GetLineInfoResponse
import via.rider.frontend.response.HeartBeatResponse
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ObjectUtils
import via.rider.interfaces.controller.HeartbeatListener
import via.rider.model.Bearing
import via.rider.repository.SeasonalConfigRepository
import via.rider.util.BitmapUtils
import via.rider.util.DrawableUtils
import via.rider.util.MapGeoUtils
import via.rider.util.RouteGeometry
import via.rider.util.TintedBitmapCache

/**
 * The init block calls reset, so clearRoute and clearOverlays run once on empty lists before
 * blueDotBitmap is loaded; neither of them reads blueDotBitmap, which keeps that order valid.
 */
class RideVisualizationController(
    activity: Activity,
    googleMap: GoogleMap?,
) : MapController(activity, googleMap),
    HeartbeatListener {
    private val logger = ViaLogger.getLogger(RideVisualizationController::class.java)

    // Tracks whether the endpoint-to-endpoint route overlay is currently displayed
    private var routeOverlayShown: Boolean = false

    private var disposable: Disposable? = null
    private var routePoints: List<RoutePoint>? = null
    private var routePolyline: Polyline? = null
    private var routeLabel: String? = null
    /**
     * Geofence centre and radius in meters, read by isWithinGeofence; while geofence is null, no
     * pin is ever selected automatically.
     */
    private var geofence: Bearing? = null
    private var geofenceRadius: Int = 0
    /**
     * Screen rectangles of ETA markers; when set, bubble views are shifted against them in
     * updateMarkerIcon.
     */
    private var etaMarkerRects: Array<Rect>? = null
    /**
     * Position of the pin chosen to show a bubble; it is set to the first pin found inside the
     * geofence and then kept while non-null.
     */
    private var selectedPosition: LatLng? = null
    /**
     * Pin that currently shows the bubble; comparison is by position, so a different pin at the
     * same coordinates counts as already showing it.
     */
    private var bubbleMarker: Marker? = null
    private var heartBeat: HeartBeatResponse? = null
    /**
     * True until showMapElements has handed off positions for an ACCEPTED ride; it is never set
     * back to true in this class, so the hand-off happens at most once per instance.
     */
    private var mapElementsPending = true

    private var routeData: List<RoutePoint> = ArrayList()

    /**
     * Stop details keyed by pin coordinates; updateMarkerIcon finds an entry only when a pin's
     * LatLng equals a key exactly.
     */
    private var stopPointsByLocation: Map<LatLng, StopPoint?> = HashMap<LatLng, StopPoint?>().toMap()

    // Lists to keep track of added markers and polylines
    private val pinMarkers: MutableList<Marker> = ArrayList()

    /**
     * Line polylines added by showLineDetailsRoute and removed by clearOverlays.
     */
    private val lineOverlays: MutableList<Polyline> = ArrayList()

    /**
     * Markers adopted by showMapElements, such as the destination pin and its route-point dot.
     */
    private val markerOverlays: MutableList<Marker> = ArrayList()

    /**
     * Route polylines, including segments from showRouteBetweenEndpoints; if this list is empty,
     * that method draws nothing.
     */
    private val routeLines: MutableList<Polyline> = ArrayList()

    /**
     * Stop markers with their selected and edge flags, read by setStopMarkersVisible.
     */
    private val stopMarkerInfos: MutableList<StationMarker> = ArrayList()

    /**
     * showRouteBetweenEndpoints draws only when this holds exactly two points.
     */
    private var endpoints: List<LatLng> = ArrayList()

    private val iconRenderer: TintedBitmapCache = TintedBitmapCache(activity.applicationContext)

    private var cityManager: CityManager? = CityManagerProvider.getCityManager()

    /**
     * Base bitmap for unselected pins and for every frame of the pulse animation.
     */
    private val blueDotBitmap: Bitmap

    init {
        reset()
        blueDotBitmap = DrawableUtils.getDrawableBitmap(activity, R.drawable.blue_dot)
    }

    // ==== MARKER / MAP UTILS ====

    // Fades the marker in and plays a scaling pulse at its position
    private fun animateMarkerAppear(marker: Marker) {
        // Alpha animation from 0 to 1
        val alphaAnimator =
            ValueAnimator()
                .apply {
                    // Alpha follows animatedFraction; with values 0 to 1 this matches the animated
                    // value, and the fade starts after 500 ms and lasts 1000 ms.
                    addUpdateListener { animation -> updateMarkerAlpha(marker, animation) }
                    setFloatValues(0f, 1f)
                    startDelay = 500
                    duration = 1000
                }
        alphaAnimator.start()

        // Temporary marker at the same position that grows and is removed at the end of the scale animation
        val pulseMarker =
            map.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(marker.position),
            )
        // The pulse marker starts without an icon; its first frame gives it the blue dot at scale
        // 1, and later frames enlarge it until updateMarkerScale removes it at 1.6f, so this
        // target must match the constant checked there.
        val scaleAnimator =
            createScaleAnimator(1f, 1.6f) { animation ->
                updateMarkerScale(
                    this,
                    pulseMarker,
                    animation,
                )
            }
        scaleAnimator.start()
    }

    // Clears the route polyline and pin markers and resets the route state
    private fun clearRoute() {
        // Clear polyline
        routePolyline?.let {
            // Nulling the handle after removing it keeps hasRouteLine false afterwards.
            it.remove()
            routePolyline = null
        }

        // Clear pin markers
        clearMarkers()

        // Dispose pending Rx operations
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }

        // Reset stored data
        routeData = ArrayList<RoutePoint>()
        routePoints = ArrayList<RoutePoint>()
        routeLabel = null
    }

    /**
     * Removes all pin markers from the map and clears their internal list.
     */
    private fun clearMarkers() {
        // Remove all pin markers from the map
        for (pinMarker in pinMarkers) {
            pinMarker.remove()
        }
        pinMarkers.clear()
    }

    /**
     * Splits the from-to route with RouteGeometry and adds one 8-wide polyline per segment,
     * returning the added polylines so the caller can track them. A null color falls back to the
     * proposal text color resource, and dashPattern applies only when dashed is exactly true, so
     * null gives solid lines.
     */
    private fun drawRouteSegments(
        from: LatLng,
        to: LatLng,
        visible: Boolean,
        color: Int?,
        dashed: Boolean?,
    ):
        List<Polyline> =
        RouteGeometry
            .getRouteSegments(from, to, false)
            .polygons!!
            .map { segment ->
                // Configure polyline appearance
                val poly =
                    PolylineOptions()
                        .addAll(segment)
                        .color(color ?: ContextCompat.getColor(activity, R.color.proposal_main_text_color))
                        .width(8f)
                        .visible(visible)
                // Optionally set dash pattern
                if (dashed == true) poly.pattern(dashPattern)
                poly
            }.map { map.addPolyline(it) }

    /**
     * Adds the destination pin and a route-point dot at the same location, both with the given
     * visibility. Anchor (0.5, 1.0) puts the pin's bottom centre on the location, and zIndex -1
     * puts it above stop markers (-2) but below the dot (0). A marker the map does not return is
     * left out of the result.
     */
    private fun createDestinationMarkers(
        location: LatLng,
        visible: Boolean,
    ):
        MapElements {
        val mapElements: MutableList<Marker> = mutableListOf<Marker>()
        val dropoffIcon = SeasonalConfigRepository.getInstance().getIcon(CustomIcon.DESTINATION_PIN)
        val destinationMarker =
            map.addMarker(
                MarkerOptions()
                    .icon(BitmapUtils.getBitmapDescriptor(dropoffIcon))
                    .anchor(0.5f, 1.0f)
                    .zIndex(-1.0f)
                    .position(location)
                    .visible(visible),
            )
        if (destinationMarker != null) {
            mapElements.add(destinationMarker)
        }

        val routePointMarker = createRoutePointMarker(location, visible)
        if (routePointMarker != null) mapElements.add(routePointMarker)
        return MapElements(markers = mapElements.toList())
    }

    /**
     * Builds one marker per station and returns it with the flags that setStopMarkersVisible uses
     * to keep edge and selected stations shown; stations whose location cannot be converted are
     * skipped.
     */
    private fun createStopMarkers(
        route: List<LatLng>,
        stopPoints: List<StationData?>,
        color: Int,
        visible: Boolean,
    ):
        List<StationMarker> {
        val result: MutableList<StationMarker> = mutableListOf<StationMarker>()
        val stationLocations = mutableListOf<LatLng>()
        var currentStop: LatLng? = null

        stopPoints.forEach { sp ->
            val latLng = MapGeoUtils.viaLatLngToLatLng(sp?.location)
            if (latLng != null) {
                stationLocations.add(latLng)
                if (sp != null && sp.isCurrentStop) {
                    currentStop = latLng
                }
            }
        }

        val lineStart = route.firstOrNull()
        val lineEnd = route.lastOrNull()

        // The first and last stations are replaced by the ends of the route
        if (lineStart != null) {
            // Example: stations [A, B, C] on route R0..R9 become [R0, B, R9]; a single station [A]
            // becomes [R0, R9] because the last removal needs more than one entry, and no stations
            // at all also give [R0, R9].
            stationLocations.removeFirstOrNull()
            stationLocations.add(0, lineStart)
        }
        if (lineEnd != null) {
            if (stationLocations.size > 1) stationLocations.removeLastOrNull()
            stationLocations.add(lineEnd)
        }

        val currentIcon = iconRenderer.getTintedBitmap(R.drawable.ic_current_stop, color)
        val stopIcon = iconRenderer.getTintedBitmap(R.drawable.ic_line_stop, color, Color.WHITE)
        val edgeIcon = iconRenderer.getTintedBitmap(R.drawable.ic_line_edge, color, Color.WHITE)

        // A null bitmap from iconRenderer throws here, before any marker is added.
        val currentStopDescriptor = BitmapDescriptorFactory.fromBitmap(currentIcon!!)
        val edgeStationDescriptor = BitmapDescriptorFactory.fromBitmap(edgeIcon!!)
        val regularStationDescriptor = BitmapDescriptorFactory.fromBitmap(stopIcon!!)

        val lastIndex = stationLocations.lastIndex
        stationLocations.forEachIndexed { index, stopPoint ->
            val isCurrentStop = stopPoint == currentStop
            val isEdgeStop = index == 0 || index == lastIndex

            val marker =
                map.addMarker(
                    MarkerOptions()
                        .icon(
                            when {
                                isCurrentStop -> currentStopDescriptor
                                isEdgeStop -> edgeStationDescriptor
                                else -> regularStationDescriptor
                            },
                        ).anchor(0.5f, 0.5f)
                        .zIndex(-2f)
                        .position(stopPoint)
                        .visible(visible),
                )
            result.add(
                StationMarker(
                    marker = marker,
                    isSelectedStation = isCurrentStop,
                    isEdgeOnPolyline = isEdgeStop,
                ),
            )
        }

        return result
    }

    private fun createRoutePointMarker(
        location: LatLng,
        visible: Boolean,
    ):
        Marker? {
        // The route_point drawable is tinted with the design-system icon colour, and the border
        // colour is passed as colorToKeep.
        val borderColor =
            DesignSystemModule
                .getInstance()
                .getColors(activity)
                .borderColor
        val iconColor =
            DesignSystemModule
                .getInstance()
                .getColors(activity)
                .iconColor

        val dotBitmap =
            iconRenderer
                .getTintedBitmap(
                    drawable = R.drawable.route_point,
                    tintColor = iconColor.toArgb(),
                    colorToKeep = borderColor.toArgb(),
                )
        return map.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(dotBitmap!!))
                .anchor(0.5f, 0.5f)
                .zIndex(0f)
                .position(location)
                .visible(visible),
        )
    }

    /**
     * Width comes from the polyline_width dimension, and a null pattern gives a solid line.
     */
    private fun addStyledPolyline(
        polyline: List<LatLng>,
        color: Int,
        pattern: List<PatternItem>?,
        visible: Boolean,
    ):
        Polyline {
        val polylineOptions =
            PolylineOptions()
                .addAll(polyline)
                .width(activity.resources.getDimension(R.dimen.polyline_width))
                .color(color)
                .pattern(pattern)
                .visible(visible)

        return map.addPolyline(polylineOptions)
    }

    /**
     * Null input gives an empty list, and points with a null latLng are dropped, so [P1 without
     * coordinates, P2, P3] gives two LatLngs.
     */
    private fun routePointsToLatLngs(routePoints: List<RoutePoint>?): List<LatLng> {
        val points = mutableListOf<LatLng>()
        if (routePoints == null) return points
        for (point in routePoints) {
            // Skip route points without coordinates
            if (point.latLng != null) {
                points += MapGeoUtils.viaLatLngToLatLng(point.latLng)!!
            }
        }
        return points
    }

    /**
     * Runs for 1500 ms from the initial to the target scale; the caller must start it.
     */
    private fun createScaleAnimator(
        initialScale: Float,
        targetScale: Float,
        updateListener: ValueAnimator.AnimatorUpdateListener,
    ): ValueAnimator =
        ValueAnimator.ofFloat(initialScale, targetScale).apply {
            duration = 1500
            addUpdateListener(updateListener)
        }

    // ==== MAPPERS ====
    private fun convertToLatLngs(polyline: List<ViaLatLng>?): List<LatLng> =
        polyline
            ?.mapNotNull { point -> MapGeoUtils.viaLatLngToLatLng(point) }
            .let { polylineLatLngs -> ArrayList<LatLng>(polylineLatLngs.orEmpty()) }

    /**
     * Replaces the current overlays with the given elements: clearOverlays first removes line
     * overlays, route lines, overlay markers and stop markers, then the new elements are made
     * visible and recorded so that the next clear removes them.
     */
    private fun showMapElements(
        polylines: List<Polyline>,
        markers: List<Marker>,
        stopMarkerInfos: List<StationMarker>,
    ) {
        clearOverlays()
        polylines.forEach { it.isVisible = true }
        markers.forEach { it.isVisible = true }
        stopMarkerInfos.forEach { it.marker?.isVisible = true }

        routeLines.addAll(polylines)
        markerOverlays.addAll(markers)
        // The parameter shadows the field of the same name, so this. is needed to add to the
        // tracked list rather than to the argument.
        this.stopMarkerInfos.addAll(stopMarkerInfos)

        // Position collection runs only while still pending and only when the stored heartbeat's
        // ride status is ACCEPTED; any other or missing status leaves mapElementsPending true, so
        // a later call can try again.
        if (!mapElementsPending) return
        when (heartBeat?.currentRideDetails?.rideStatus) {
            RideStatus.ACCEPTED -> {
                val mapElements = ArrayList<ViaLatLng>()
                // Collects every point of every route line, then the overlay marker and stop
                // marker positions, all as ViaLatLng; after the earlier clear, these are just the
                // elements passed to this call.
                val polylinePoints = routeLines.flatMap { polyline -> polyline.points.map { ViaLatLng(it) } }
                mapElements.addAll(polylinePoints)

                mapElements.addAll(markerOverlays.map { ViaLatLng(it.position) })

                val stopMarkerPositions =
                    this.stopMarkerInfos
                        .mapNotNull { it.marker?.position }
                        .map { ViaLatLng(it) }
                mapElements.addAll(stopMarkerPositions)
                mapElementsPending = false
                // The positions gathered from route lines, overlay markers and stop markers are
                // handed off on the coroutine dispatcher returned by Dispatchers.Main.
                CoroutineScope(Dispatchers.Main).launch(block = RideVisualizationControllerSetMapElementsClosure11(mapElements))
            }

            else -> {
            }
        }
    }

    /**
     * With a stop entry for the point and a bubble requested, the icon becomes an info-window
     * bitmap, shifted against the ETA rectangles when they are set and anchored as the built icon
     * specifies; otherwise it becomes the blue dot and the anchor is left as it was.
     */
    private fun updateMarkerIcon(
        marker: Marker,
        point: LatLng,
        shouldShowInfoWindow: Boolean,
    ) {
        val sp = stopPointsByLocation[point]

        if (sp != null && shouldShowInfoWindow) {
            val infoWindowView = StopPointInfoWindowView(ViaRiderApplication.getInstance(), sp, true)
            val etaRects = etaMarkerRects

            if (etaRects != null) {
                infoWindowView.adjustToEtaMarkers(etaRects, map)
            }
            val infoWindowBitmap = infoWindowView.createMarkerIcon()
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(infoWindowBitmap.bitmap))
            marker.setAnchor(infoWindowBitmap.anchorU, infoWindowBitmap.anchorV)
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(blueDotBitmap))
        }
    }

    /**
     * The bound is inclusive: with radius 100, a point 100 m from the centre is inside and one 101
     * m away is not; with the default radius of 0, only a point at the centre matches.
     */
    private fun isWithinGeofence(point: LatLng): Boolean {
        val geofenceBearing = geofence
        if (geofenceBearing == null) {
            return false
        }
        val distStopToGeoFenceCenter =
            MapGeoUtils.distanceMeters(geofenceBearing.toLatLng(), point)
        return distStopToGeoFenceCenter <= geofenceRadius
    }

    /**
     * For each pin, adopts the first pin inside the geofence as selectedPosition if none is
     * chosen, refreshes the pin's icon, and animates a selected pin that is not yet the bubble
     * marker. Once a pin becomes bubbleMarker, later calls only re-render it without animating it
     * again.
     */
    private fun updateMarkerBubbles() {
        for (pinMarker in pinMarkers) {
            if (selectedPosition == null && isWithinGeofence(pinMarker.position)) {
                selectedPosition = pinMarker.position
            }

            val isSelectedMarker = pinMarker.position == selectedPosition
            val isBubbleMarker = bubbleMarker != null && pinMarker.position == bubbleMarker!!.position
            logger
                .info(
                    "MARKER " +
                        pinMarker.position +
                        " is " +
                        (if (isBubbleMarker) "showing bubble" else " not showing bubble") +
                        " and it " +
                        if (isWithinGeofence(pinMarker.position)) "should" else "shouldn't",
                )
            updateMarkerIcon(pinMarker, pinMarker.position, isSelectedMarker || isBubbleMarker)

            if (isSelectedMarker && !isBubbleMarker) {
                // Alpha 0 keeps the pin hidden during the 500 ms start delay of the fade in
                // animateMarkerAppear.
                pinMarker.alpha = 0f
                bubbleMarker = pinMarker
                animateMarkerAppear(pinMarker)
            }
        }
    }

    /**
     * reset(false) clears only the route and pins and keeps the line, route and stop overlays.
     */
    fun reset(clearPT: Boolean = true) {
        clearRoute()
        if (clearPT) clearOverlays()
    }

    fun clearOverlays() {
        for (line in lineOverlays) {
            line.remove()
        }
        lineOverlays.clear()
        for (line in routeLines) {
            line.remove()
        }
        routeLines.clear()
        // Resetting this flag lets showRouteBetweenEndpoints draw again once new route lines
        // exist.
        routeOverlayShown = false
        for (marker in markerOverlays) {
            marker.remove()
        }
        markerOverlays.clear()
        for (markerInfo in stopMarkerInfos) {
            markerInfo.marker?.remove()
        }
        stopMarkerInfos.clear()
    }

    /**
     * Draws route segments connecting the first and last endpoints.
     * Only executes once if not already shown.
     */
    fun showRouteBetweenEndpoints() {
        // Requires that no endpoint overlay is drawn yet, that there are exactly two endpoints and
        // that at least one route line is present.
        if (routeOverlayShown ||
            endpoints.size !=
            2 ||
            routeLines.isEmpty()
        ) {
            return
        }
        // The segments go into routeLines, so clearOverlays removes them together with the route.
        val routeSegments =
            drawRouteSegments(
                endpoints.first(),
                endpoints.last(),
                true,
                null,
                null,
            )
        routeLines.addAll(routeSegments)
        // Mark overlay as displayed to prevent duplication
        routeOverlayShown = true
    }

    /**
     * Adjusts the rider’s pickup location towards the last point of the current route
     * (if one exists).
     *
     * @param pickupLocation The original (non-modified) pickup location.
     * @return A new `LatLng` representing the adjusted pickup location.
     */
    fun snapPickupLocation(pickupLocation: LatLng): LatLng {
        // Extract individual points from routePoints and convert them to LatLng.
        val routePointLatLngs = routePointsToLatLngs(routePoints)

        // Returns the pickup unchanged when no route point has coordinates; otherwise it passes
        // the pickup and the last point with coordinates to MapGeoUtils.midpoint, so for [P1, P2,
        // P3 without coordinates] P2 is used.
        var adjusted = pickupLocation
        if (routePointLatLngs.isNotEmpty()) {
            val lastRoutePoint = routePointLatLngs[routePointLatLngs.size - 1]
            adjusted = MapGeoUtils.midpoint(adjusted, lastRoutePoint)
        }

        return adjusted
    }

    /**
     * True only while the route polyline handle is held; clearRoute drops it.
     */
    val hasRouteLine: Boolean
        get() = routePolyline != null

    fun hasMultipleMarkers(): Boolean = pinMarkers.size > 1

    fun setStopMarkersVisible(visible: Boolean) {
        for (markerInfo in stopMarkerInfos) {
            // Only regular stops change; edge stations and the current station keep their
            // visibility.
            if (!markerInfo.isEdgeOnPolyline && !markerInfo.isSelectedStation) {
                markerInfo.marker!!.isVisible = visible
            }
        }
    }

    override fun onHeartbeat(
        rideState: HeartbeatInfo,
        wasRideStatusChanged: Boolean,
    ) {
    }

    /**
     * Replaces the overlays with a transit line. Stops are read in order, and from the first stop
     * whose flag is true onward, every polyline goes to the regular route, while earlier ones form
     * the out route. Flags [false, false, true, false] put stops 0–1 in the out route and 2–3 in
     * the regular route; with no true flag, everything is out route.
     */
    fun showLineDetailsRoute(
        response: GetLineInfoResponse?,
        color: Int,
    ) {
        clearOverlays()

        val outRoutePoints = mutableListOf<LatLng>()
        val regularRoutePoints = mutableListOf<LatLng>()

        val stops = response?.stops.orEmpty()
        var isRegularLine = false

        stops.forEach { stop ->
            val stopFlag = RideVisualizationControllerShowLineDetailsRouteOnMapClosure(stop)
            // The flag is read through ObjectUtils.resolveOrElse with false passed as the
            // fallback.
            if (ObjectUtils.resolveOrElse({ stopFlag.get() as Boolean? }, false)!!) {
                isRegularLine = true
            }
            if (!isRegularLine) {
                // Null polylines add nothing, and convertToLatLngs drops points that MapGeoUtils
                // cannot convert.
                outRoutePoints.addAll(convertToLatLngs(stop.polyline))
            } else {
                regularRoutePoints.addAll(convertToLatLngs(stop.polyline))
            }
        }

        // The out route keeps the line's RGB at alpha 128, about half opacity: 0xFF3366CC becomes
        // 0x803366CC. Both polylines are added even when one point list is empty.
        val pts =
            arrayOf<Polyline>(
                addStyledPolyline(
                    polyline = outRoutePoints,
                    color = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)),
                    pattern = null,
                    visible = true,
                ),
                addStyledPolyline(
                    polyline = regularRoutePoints,
                    color = color,
                    pattern = null,
                    visible = true,
                ),
            )
        lineOverlays.addAll(pts.asList())
        // The first and last points of this combined list become the edge stations in
        // createStopMarkers.
        val allRoutePoints = mutableListOf<LatLng>().apply { addAll(outRoutePoints); addAll(regularRoutePoints) }
        // Lists.transform returns a lazy view that maps each stop through the closure when it is
        // read.
        val stopPoints = Lists.transform(stops, RideVisualizationControllerShowLineDetailsRouteOnMapStopsListClosure)
        val markerInfos = createStopMarkers(allRoutePoints, stopPoints, color, true)
        stopMarkerInfos.addAll(markerInfos)
    }

    /**
     * Uses only the last leg, and an empty list throws NoSuchElementException from last(). The
     * dropoff comes from the leg's dropoffLatLng or else its last polyline point; with neither, no
     * markers are made, but showMapElements still clears the existing overlays.
     */
    fun showRouteLegs(legs: List<MultiLeg>) {
        val polylines = mutableListOf<Polyline>()
        val builderMarkers = mutableListOf<Marker>()
        val readyStopMarkerInfos = mutableListOf<StationMarker>()

        val leg = legs.last()

        val dropoffLatLng =
            leg.dropoffLatLng?.googleStyleLatLng
                ?: leg.polyline?.lastOrNull()?.googleStyleLatLng

        // Markers are created hidden, and showMapElements shows them only after it has cleared the
        // old overlays.
        dropoffLatLng?.let { destination ->
            createDestinationMarkers(destination, false).markers?.let { builderMarkers.addAll(it) }
        }

        showMapElements(polylines = polylines, markers = builderMarkers, stopMarkerInfos = readyStopMarkerInfos)
    }

    /**
     * The rectangles are stored first because updateMarkerBubbles reads etaMarkerRects when it
     * rebuilds bubble icons.
     */
    fun setEtaMarkerRects(etaMarkerLocation: Array<Rect>?) {
        etaMarkerRects = etaMarkerLocation
        updateMarkerBubbles()
    }

    companion object {
        /**
         * Lengths are in pixels: 15 px drawn, then 7 px skipped, repeating.
         */
        val dashPattern: List<PatternItem> =
            listOf(
                Dash(15f),
                Gap(7f),
            )

        private fun updateMarkerScale(
            controller: RideVisualizationController,
            marker: Marker?,
            animation: ValueAnimator,
        ) {
            val scale = animation.animatedValue as Float
            // Each frame rescales the original dot, so a 40×40 bitmap at scale 1.3 becomes 52×52,
            // with toInt truncating fractions.
            val width = (controller.blueDotBitmap.width * scale).toInt()
            val height = (controller.blueDotBitmap.height * scale).toInt()

            val newBitmap = Bitmap.createScaledBitmap(controller.blueDotBitmap, width, height, false)
            marker!!.setIcon(BitmapDescriptorFactory.fromBitmap(newBitmap))

            // 1.6f is the end value that animateMarkerAppear passes, so the pulse marker leaves
            // the map on the frame that reaches it.
            if (java.lang.Float.compare(scale, 1.6f) == 0) {
                marker.remove()
            }
        }

        private fun updateMarkerAlpha(
            marker: Marker,
            animation: ValueAnimator,
        ) {
            marker.alpha = animation.animatedFraction
        }
    }
}
