/*
 * Turns a trip route's legs into map elements (polylines, arcs, and pickup, stop and destination
 * markers), each wrapped with an id that comes from the leg's position. buildRouteMap walks the
 * legs in order and hands each leg type to its own builder. It then adds end markers taken from
 * the last leg, or from the leg before it. The ride status decides what appears: once boarded or
 * finished, earlier walking and transit legs are dropped. Via pickups and arcs appear only up to
 * ACCEPTED, and destination markers appear only with no status.
 */
package via.rider.features.trip_details.mapper

import via.rider.ViaRiderApplication
import via.rider.activities.multileg.MultiLegType
import via.rider.components.map.ProposalMarkerView
import via.rider.features.map.IdentifiableMapElementModel
import via.rider.features.map.MapElementsModels
import via.rider.features.map.PointMarker
import via.rider.features.map.ProposalMarker
import via.rider.features.map.PublicTransportMarker
import via.rider.features.map.PublicTransportationStopMarker
import via.rider.features.map.TripDetailsArc
import via.rider.features.map.TripDetailsPublicTransportPolyline
import via.rider.features.map.TripDetailsVanPickupMarker
import via.rider.features.map.TripDetailsWalkingLegPolyline
import via.rider.features.trip_details.model.TripRouteEndLegUIModel
import via.rider.features.trip_details.model.TripRouteLegUIModel
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.trip_details.model.TripRouteWalkingLegUIModel
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.model.MarkerType
import via.rider.util.LineColorUtils

/**
 * Holds no state, so one instance can map any number of routes.
 */
class TripRouteMarkerMapper {

    /**
     * Builds all map elements (markers and polylines) for the given route.
     */
    fun buildRouteMap(route: TripRouteUIModel): MapElementsModels {
        val mapElements = mutableListOf<IdentifiableMapElementModel<*>>()
        val legs = route.legs
        // Once boarded or finished, walking and public transport legs up to the via leg are skipped
        val viaLegIndex =
            if (route.rideStatus == RideStatus.BOARDED || route.rideStatus == RideStatus.FINISHED) {
                // Example: legs [walking, via, walking, end] with BOARDED give index 1, so the
                // walking leg at 0 is skipped and the one at 2 is kept. With no via leg the index
                // is null and nothing is skipped.
                findViaLegIndex(legs)
            } else null

        // An empty leg list returns an empty model at once, so the code below can rely on at least
        // one leg.
        val endLeg = legs.lastOrNull() ?: return MapElementsModels()
        // A single leg has no predecessor. Otherwise this is the second-to-last leg, which
        // buildEndMarkers needs when the last leg is an end leg without coordinates.
        val legBeforeEndLeg = if (legs.size > 1) legs[legs.indexOf(endLeg) - 1] else null

        legs.forEachIndexed { index, leg ->
            when (leg) {
                is TripRouteWalkingLegUIModel -> {
                    if (viaLegIndex == null || index > viaLegIndex) {
                        mapElements += buildWalkingMarkers(leg, index)
                    }
                }

                is TripRouteViaLegUIModel -> {
                    // Via legs are passed on at every status; buildViaMarkers decides by status
                    // whether they yield anything.
                    mapElements += buildViaMarkers(leg, index, route.rideStatus)
                }

                is TripRoutePublicTransportLegUIModel -> {
                    if (viaLegIndex == null || index > viaLegIndex) {
                        mapElements += buildPublicTransportMarkers(leg, index)
                    }
                }

                is TripRouteEndLegUIModel -> {
                    //ignore
                }
            }
        }
        // Add a destination marker at the end leg position
        mapElements += buildEndMarkers(
            route.rideStatus,
            endLeg,
            legBeforeEndLeg,
            legs.indexOf(endLeg)
        )

        return MapElementsModels(mapElements)
    }

    /**
     * Finds where the route ends: the last polyline point of a walking leg, or the dropoff of a
     * public transport or via leg. It reads this from the leg before when the last one is an end
     * leg. Returns a point marker plus a destination proposal marker, or an empty list when a
     * status is set or no end position is known.
     */
    private fun buildEndMarkers(
        rideStatus: RideStatus?,
        endLeg: TripRouteLegUIModel,
        legBeforeEndLeg: TripRouteLegUIModel?,
        legIndex: Int
    ): List<IdentifiableMapElementModel<*>> {
        val endLegPosition = when (endLeg) {
            is TripRouteWalkingLegUIModel -> endLeg.polyline?.lastOrNull()
            is TripRoutePublicTransportLegUIModel -> endLeg.dropoffLatLng
            is TripRouteViaLegUIModel -> endLeg.dropoffLatLng
            is TripRouteEndLegUIModel -> {
                // The end leg itself has no position, so the leg before it is used
                when (legBeforeEndLeg) {
                    is TripRouteWalkingLegUIModel -> legBeforeEndLeg.polyline?.lastOrNull()
                    is TripRoutePublicTransportLegUIModel -> legBeforeEndLeg.dropoffLatLng
                    is TripRouteViaLegUIModel -> legBeforeEndLeg.dropoffLatLng
                    else -> null
                }
            }
            else -> null
        }
        val endLegMarkers: MutableList<IdentifiableMapElementModel<*>> = mutableListOf()
        // Shown only while the ride has no status yet
        if (rideStatus == null && endLegPosition != null) {
            endLegMarkers += IdentifiableMapElementModel(
                id = PointMarker.tagFor(legIndex),
                model = PointMarker(latLng = endLegPosition)
            )

            val destinationKey = ProposalMarker.buildMarkerId(
                ProposalMarkerView.ProposalMarkerType.DESTINATION,
                endLegPosition
            )
            endLegMarkers += IdentifiableMapElementModel(
                id = destinationKey,
                model = ProposalMarker(
                    9f,
                    endLegPosition,
                    null,
                    null,
                    RideSupplier.VIA,
                    MarkerType.DESTINATION_MARKER,
                    ProposalMarkerView.ProposalMarkerType.DESTINATION
                )
            )
        }
        return endLegMarkers
    }

    private fun findViaLegIndex(legs: List<TripRouteLegUIModel>): Int? {
        // indexOfFirst yields -1 when there is no via leg; takeIf turns that into null, so the
        // caller skips nothing.
        return legs.indexOfFirst { it is TripRouteViaLegUIModel }.takeIf { it != -1 }
    }

    /**
     * Always adds the walking polyline, using an empty point list when the leg has none. Only the
     * route's first leg, if it has at least one point, also gets a start point marker at that
     * first point.
     */
    private fun buildWalkingMarkers(
        leg: TripRouteWalkingLegUIModel,
        legIndex: Int,
    ): List<IdentifiableMapElementModel<*>> {
        val markers = mutableListOf<IdentifiableMapElementModel<*>>()
        markers += IdentifiableMapElementModel(
            id = TripDetailsWalkingLegPolyline.buildPolylineId(legIndex),
            model = TripDetailsWalkingLegPolyline(latLngList = leg.polyline.orEmpty())
        )
        if (legIndex == 0 && !leg.polyline.isNullOrEmpty()) {
            markers += IdentifiableMapElementModel(
                id = PointMarker.tagFor(legIndex),
                model = PointMarker(latLng = leg.polyline.first())
            )
        }
        return markers
    }

    /**
     * Adds nothing when the leg has no pickup position or the ride is past ACCEPTED; for example,
     * BOARDED yields an empty list. Otherwise it adds a van pickup marker, plus an arc from pickup
     * to dropoff when the dropoff is also known.
     */
    private fun buildViaMarkers(
        leg: TripRouteViaLegUIModel,
        legIndex: Int,
        rideStatus: RideStatus?
    ): List<IdentifiableMapElementModel<*>> {
        val markers = mutableListOf<IdentifiableMapElementModel<*>>()
        leg.pickupLatLng?.let { pickupLatLng ->
            val withinOrBeforeBoarded =
                rideStatus == null || rideStatus == RideStatus.ACCEPTED
            if (withinOrBeforeBoarded) {
                markers += IdentifiableMapElementModel(
                    id = TripDetailsVanPickupMarker.buildMarkerId(legIndex),
                    model = TripDetailsVanPickupMarker(pickupLatLng, leg.pickupEta, leg.pickupTimestamp)
                )
                leg.dropoffLatLng?.let { dropoffLatLng ->
                    markers += IdentifiableMapElementModel(
                        id = TripDetailsArc.buildMarkerId(legIndex),
                        model = TripDetailsArc(
                            start = pickupLatLng,
                            end = dropoffLatLng,
                        )
                    )
                }
            }
        }
        return markers
    }

    /**
     * Places a vehicle marker at the pickup, or at the first polyline point when the pickup is
     * missing. It then draws the full polyline with stop markers. With no polyline it draws a
     * straight arc between pickup and dropoff instead, and with neither only the vehicle marker
     * can appear.
     */
    private fun buildPublicTransportMarkers(
        leg: TripRoutePublicTransportLegUIModel,
        legIndex: Int,
    ): List<IdentifiableMapElementModel<*>> {
        val markers = mutableListOf<IdentifiableMapElementModel<*>>()

        // The line color string is parsed with the application context, and the same color tints
        // the polyline, the arc and the stops.
        val vehicleColor = LineColorUtils.parseLineColor(ViaRiderApplication.getInstance(), leg.lineColor)
        val lineType = MultiLegType.fromType(leg.type)

        val startPosition = leg.pickupLatLng ?: leg.polyline?.firstOrNull()
        startPosition?.let { position ->
            markers += IdentifiableMapElementModel(
                id = PublicTransportMarker.buildMarkerId(legIndex),
                model = PublicTransportMarker(
                    latLng = position,
                    legType = lineType,
                )
            )
        }

        val fullPolyline = leg.polyline
        if (!fullPolyline.isNullOrEmpty()) {
            markers += IdentifiableMapElementModel(
                id = TripDetailsPublicTransportPolyline.buildPolylineId(legIndex),
                model = TripDetailsPublicTransportPolyline(
                    latLngList = fullPolyline,
                    color = vehicleColor
                )
            )
            // If polyline is present tries to create stop markers
            markers += buildPolylineMarkers(
                fullPolyline.firstOrNull(),
                fullPolyline.lastOrNull(),
                leg,
                vehicleColor
            )
        } else if (leg.pickupLatLng != null && leg.dropoffLatLng != null) {
            // If polyline is missing creates straight line between start and finish stops
            markers += IdentifiableMapElementModel(
                id = TripDetailsArc.buildMarkerId(legIndex),
                model = TripDetailsArc(
                    start = leg.pickupLatLng,
                    end = leg.dropoffLatLng,
                    color = vehicleColor
                )
            )
        }
        return markers
    }

    /**
     * Marks every stop of the leg's first line. leg.lines must not be empty, since first() throws
     * on an empty list. Stop ids use leg.index rather than the list position the other builders
     * receive.
     */
    private fun buildPolylineMarkers(
        firstPolylineLocation: ViaLatLng?,
        lastPolylineLocation: ViaLatLng?,
        leg: TripRoutePublicTransportLegUIModel,
        vehicleColor: Int
    ): List<IdentifiableMapElementModel<*>> {
        val markers = mutableListOf<IdentifiableMapElementModel<*>>()

        val route = leg.lines.first()
        val stops = route.stops

        if (stops.isNotEmpty()) {
            // Example with three stops: stop 0 sits at the polyline start, stop 1 at its own
            // location and stop 2 at the polyline end, and stops 0 and 2 are edge stations. A
            // single stop matches the first branch, so it goes to the polyline start.
            stops.forEachIndexed { stopIndex, stop ->
                val markerPosition = when {
                    // Replaces first stop to correct polyline start
                    stopIndex == 0 && firstPolylineLocation != null -> firstPolylineLocation
                    // Replaces last stop to correct polyline end
                    stopIndex == stops.lastIndex && lastPolylineLocation != null -> lastPolylineLocation
                    else -> stop.location
                }
                // A stop without a location is skipped when no polyline end replaces it, but the
                // indices of the later stops, used in their ids, stay unchanged.
                markerPosition?.let { position ->
                    markers += IdentifiableMapElementModel(
                        id = PublicTransportationStopMarker.buildMarkerId(leg.index, stopIndex),
                        model = PublicTransportationStopMarker(
                            latLng = position,
                            isEdgeStation = stopIndex == 0 || stopIndex == stops.lastIndex,
                            color = vehicleColor
                        )
                    )
                }
            }
        }

        return markers
    }
}
