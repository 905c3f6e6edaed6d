/*
 * Keeps the van route of the current ride and turns it into map elements. Heartbeats reach
 * updateRouteIfNeeded, which fetches the route when the route id or a known ride status changes
 * and publishes a model to vanRouteModelFlow. Van positions reach updateBearing. Both paths
 * restart road snapping, whose result lands in projectionStateFlow. mapElementsFlow combines the
 * model and the projection, so a change to either rebuilds the markers, polyline and chip.
 * Building also sets the routeShown and multipleRoutes flags that isActive and hasVanLocation
 * report, and refresh clears all of this state so the next heartbeat fetches again.
 */
package via.rider.features.van_route

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.mparticle.MParticle
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import ridewithvia.mts.maricopamet.R
import via.rider.features.city.CityManager
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.map.IdentifiableMapElementModel
import via.rider.features.map.InvisibleDropoffMarker
import via.rider.features.map.MapElementsModels
import via.rider.features.van_route.model.InvisibleVanDropoffChipMarker
import via.rider.features.van_route.model.VanInfoWindowStopMarker
import via.rider.features.van_route.model.VanMarker
import via.rider.features.van_route.model.VanRoutePolyline
import via.rider.features.van_route.model.VanRouteStopMarker
import via.rider.features.van_route.model.VanRouteModel
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RoutePoint
import via.rider.frontend.error.CouldNotGetRiderCurrentRideRouteError
import via.rider.frontend.request.GetRouteRequest
import via.rider.frontend.response.GetRouteResponse
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.model.Bearing
import via.rider.repository.CredentialsRepository
import via.rider.util.DateUtils2
import via.rider.util.DeviceInfo
import via.rider.util.RoadSnapper2

class VanRouteRepositoryImpl(
    private val context: Context,
    private val credentialsRepository: CredentialsRepository,
    private val cityManager: CityManager,
    private val clientUtil: DeviceInfo,
) : VanRouteRepository {
    /**
     * Route id of the last successful load. Null means nothing is loaded or the last fetch failed
     * with a route error; since any id differs from null, the next heartbeat fetches again. It is
     * also reported as route_id in analytics.
     */
    private var lastRouteId: String? = null
    /**
     * Ride status at the last successful load. ACCEPTED here makes the analytics phase "wfr".
     */
    private var lastRideStatus: RideStatus? = null
    /**
     * The running snap subscription; it is disposed before a new one starts, so an older snap
     * cannot overwrite a newer result.
     */
    private var projectionDisposable: Disposable? = null
    private var routeShown = false
    private var multipleRoutes = false
    /**
     * Latest van position as a LatLng, or null when updateBearing got null; callers see it
     * read-only through bearingLatLngFlow.
     */
    private val bearingFlow = MutableStateFlow<LatLng?>(null)
    private val bearingLatLngFlow: StateFlow<LatLng?> = bearingFlow

    /**
     * Latest road-snap result; null before any snap, after a snap error and after refresh.
     */
    private var projectionStateFlow = MutableStateFlow<RoadSnapper2.SnapResult?>(null)
    private val vanRouteModelFlow = MutableStateFlow<VanRouteModel?>(null)
    /**
     * This flow is cold, so each collector runs its own combine and calls buildMapElements on
     * every emission. Both sources are StateFlows and always hold a value, so the first emission
     * comes at once and is dropped while the model is null.
     */
    private val mapElementsFlow =
        combine(
            vanRouteModelFlow,
            projectionStateFlow,
            ::Pair,
        ).filter { (vanRouteModel, _) -> vanRouteModel != null }
            .map { (vanRouteModel, projection) ->
                val processedModel =
                    with(vanRouteModel) {
                        // The snapped location from the latest projection replaces the raw van
                        // position; without a projection the raw position stays.
                        this?.copy(vanLocation = projection?.location ?: this.vanLocation)
                    }

                // The filter above leaves out the time before a route is loaded or after refresh()
                // resets it: there is no model then and nothing to draw.
                buildMapElements(requireNotNull(processedModel))
            }

    companion object {
        internal val logger = ViaLogger.getLogger(VanRouteRepository::class.java)

        /**
         * Builds the same pair that ::Pair gives the combine above.
         */
        internal fun pairModelWithProjection(
            model: VanRouteModel?,
            projection: RoadSnapper2.SnapResult?
        ): Pair<VanRouteModel?, RoadSnapper2.SnapResult?> = Pair(model, projection)
    }

    /**
     * Fetches the route, then merges the response with heartbeat data. Missing point or stop lists
     * become empty lists. The dropoff ETA is kept only while the status is BOARDED and is 0.0
     * otherwise, which hides the ETA chip.
     */
    private suspend fun createVanRouteModel(currentRouteId: String, rideState: HeartbeatInfo) =
        fetchRoute(currentRouteId).let { response ->
            VanRouteModel(
                rideStatus = rideState.rideDetails?.rideStatus,
                vanLocation =
                    rideState.rideDetails
                        ?.rideInfo
                        ?.vanInfo
                        ?.currentLocation
                        ?.let { location ->
                            Bearing(location.latlng.googleStyleLatLng).apply {
                                // Carries the van heading from the heartbeat location into the
                                // Bearing.
                                offset = location.bearing
                            }
                        },
                dropoffLocation =
                    rideState.rideDetails
                        ?.rideInfo
                        ?.dropoff
                        ?.location
                        ?.latlng
                        ?.googleStyleLatLng,
                points = response.routePoints ?: emptyList(),
                allStops = response.stopPoints ?: emptyList(),
                notifyDistance = response.notifyDistance,
                boardedDropoffEta =
                    if (rideState.rideDetailsStatus == RideStatus.BOARDED) {
                        rideState.rideDetails
                            ?.rideInfo
                            ?.dropoff
                            ?.etaTime
                            ?: 0.0
                    } else {
                        0.0
                    },
            )
        }

    /**
     * Sends one analytics event per refresh attempt, with every value as a string. route_id is
     * read from lastRouteId, which holds the new id after a success, null after a route error and
     * the previous id after any other failure. The phase is "in-ride" for every status except
     * ACCEPTED, null included.
     */
    private fun logRouteRefresh(
        success: Boolean,
        currentRideStatus: HeartbeatInfo,
        routePoints: List<RoutePoint>? = null,
        stopPoints: List<ViaLatLng>? = null,
    ) {
        val params = HashMap<String, String?>()
        if (currentRideStatus.rideDetails != null) {
            params["ride_id"] = currentRideStatus.rideId.toString()
            params["rider_id"] = currentRideStatus.rideInfo?.riderId?.toString()
        }
        params["route_id"] = lastRouteId
        params["is_route_shown"] = if (routePoints.isNullOrEmpty()) "No" else "Yes"
        params["is_route_tasks_shown"] = if (stopPoints.isNullOrEmpty()) "No" else "Yes"
        params["get_route_successful"] = if (success) "Yes" else "No"
        val phase = if (RideStatus.ACCEPTED == lastRideStatus) "wfr" else "in-ride"
        params["phase"] = phase
        AnalyticsLogger.logCustomProperty(
            "route_refresh_impression",
            MParticle.EventType.Other,
            params,
        )
    }

    /**
     * Elements are listed as van, dropoff chip, polyline, invisible dropoff marker, then stops,
     * and null entries are dropped. The call also changes routeShown and multipleRoutes, so even
     * building elements for a test model updates what isActive and hasVanLocation return.
     */
    internal fun buildMapElements(vanRouteModel: VanRouteModel): MapElementsModels {
        val vanMarker =
            vanRouteModel.vanLocation?.toLatLng()?.let { vanLatLng ->
                IdentifiableMapElementModel(
                    VanMarker.markerName,
                    VanMarker(
                        ViaLatLng(
                            vanLatLng.latitude,
                            vanLatLng.longitude,
                        ),
                    ),
                )
            }
        // The ETA chip is only shown while a positive dropoff ETA is known
        val boardedDropoffChip =
            vanRouteModel.dropoffLocation
                ?.takeIf { vanRouteModel.boardedDropoffEta > 0.0 }
                ?.let { dropoffLatLng ->
                    IdentifiableMapElementModel(
                        InvisibleVanDropoffChipMarker.getMarkerType(),
                        InvisibleVanDropoffChipMarker(
                            latLng =
                                ViaLatLng(
                                    dropoffLatLng.latitude,
                                    dropoffLatLng.longitude,
                                ),
                            etaText =
                                vanRouteModel.boardedDropoffEta.let { DateUtils2.formatEtaTime(it) },
                        ),
                    )
                }
        val invisibleDropoffMarker =
            vanRouteModel.dropoffLocation?.let { dropoffLatLng ->
                IdentifiableMapElementModel(
                    InvisibleDropoffMarker.tag(),
                    InvisibleDropoffMarker(
                        latLng =
                            ViaLatLng(
                                dropoffLatLng.latitude,
                                dropoffLatLng.longitude,
                            ),
                    ),
                )
            }

        val polylineModel =
            IdentifiableMapElementModel(
                VanRoutePolyline.name,
                VanRoutePolyline(
                    zIndex = if (vanRouteModel.rideStatus == RideStatus.ACCEPTED) 0f else 1f,
                    latLngList =
                        vanRouteModel.points.map { point ->
                            point.latLng
                        },
                    color =
                        ContextCompat.getColor(context, R.color.ride_visualization_polyline),
                ),
            )
        // Marker ids come from the stop index, so an id follows a stop's position in the list.
        // Example: with three stops and infoWindowLatLng equal to the second, index 1 gets an
        // info-window marker (if findStopAt finds it) and indexes 0 and 2 get plain stop markers.
        val markerModels =
            vanRouteModel.stopsLatLngList.mapIndexed { index: Int, latLng: ViaLatLng ->
                val stop = vanRouteModel.findStopAt(latLng)
                if (vanRouteModel.infoWindowLatLng == latLng && stop != null) {
                    IdentifiableMapElementModel(
                        VanInfoWindowStopMarker.idForLeg(index),
                        VanInfoWindowStopMarker(latLng, stop),
                    )
                } else {
                    IdentifiableMapElementModel(
                        VanRouteStopMarker.buildMarkerName(index),
                        VanRouteStopMarker(latLng),
                    )
                }
            }
        // Flags follow the polyline point count: 0 points gives false and false, 1 gives true and
        // false, 2 or more gives true and true.
        setRouteShown(polylineModel.model.latLngs.isNotEmpty())
        setMultipleRoutes(polylineModel.model.latLngs.size > 1)
        return MapElementsModels(
            listOf(
                vanMarker,
                boardedDropoffChip,
                polylineModel,
                invisibleDropoffMarker,
                *markerModels.toTypedArray(),
            ).filterNotNull(),
        )
    }

    /**
     * Wraps the callback request in a suspension. The call stays suspended until one of the two
     * listeners, each holding the continuation, resumes it. Absent credentials are passed as null.
     */
    private suspend fun fetchRoute(routeId: String) =
        suspendCancellableCoroutine<GetRouteResponse> { continuation ->
            GetRouteRequest(
                credentialsRepository.credentials.orElse(null),
                cityManager.getCityId(),
                routeId,
                clientUtil.createClientInfo(),
                VanRouteResponseListener(
                    continuation,
                ),
                VanRouteErrorListener(continuation),
            ).send()
        }

    /**
     * The previous snap is disposed even when no new one can start. A snap starts only with a
     * loaded model that has points and a non-null bearing. The snap runs on the io scheduler and
     * results arrive on the main thread. An error sets the projection to null, so the map falls
     * back to the raw van location.
     */
    private fun restartProjectionTask(bearing: Bearing?) {
        projectionDisposable?.dispose()
        vanRouteModelFlow.value?.let { vanRouteModel ->
            val polylinePointsWorkaround = vanRouteModel.points
            if (polylinePointsWorkaround.isNotEmpty() && bearing != null) {
                projectionDisposable =
                    RoadSnapper2(
                        bearing,
                        false,
                        polylinePointsWorkaround,
                    ).snapToRoad()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(
                            io.reactivex.android.schedulers.AndroidSchedulers
                                .mainThread(),
                        ).subscribe({ response ->
                            projectionStateFlow.value = response
                        }, { e ->
                            logger.warning("$e")
                            projectionStateFlow.value = null
                        })
            }
        }
    }

    fun setRouteShown(value: Boolean) {
        routeShown = value
    }

    /**
     * True when the last built polyline had at least one point.
     */
    override fun isActive(): Boolean = routeShown

    /**
     * Reports the multipleRoutes flag, which is true when the last built polyline had more than
     * one point.
     */
    override fun hasVanLocation(): Boolean = multipleRoutes

    /**
     * The model and lastRouteId are cleared, so the route is refetched on the next heartbeat.
     */
    override fun refresh() {
        // Nulling the model first makes the filter in mapElementsFlow hold back emissions until a
        // new route is loaded.
        vanRouteModelFlow.value = null
        lastRouteId = null
        projectionStateFlow.value = null
        setRouteShown(false)
        setMultipleRoutes(false)
    }

    override fun getVanLatLng(): StateFlow<LatLng?> = bearingLatLngFlow

    /**
     * A heartbeat without a route id changes nothing. The && binds tighter than the ||. Example:
     * with lastRouteId "A" and lastRideStatus ACCEPTED, a heartbeat with "A" and BOARDED reloads,
     * but a heartbeat with "A" and a null status does not.
     */
    override suspend fun updateRouteIfNeeded(rideState: HeartbeatInfo) {
        val currentRouteId = rideState.routeIdentifier ?: return
        val currentRideStatus = rideState.rideDetailsStatus

        // Reload when the route changes or a known ride status changes
        val shouldUpdateRouteId =
            currentRouteId != lastRouteId ||
                currentRideStatus != null && lastRideStatus != currentRideStatus
        if (shouldUpdateRouteId) {
            try {
                val vanRouteModel = createVanRouteModel(currentRouteId, rideState)
                // The model is published before snapping restarts because restartProjectionTask
                // reads the route points from vanRouteModelFlow.
                vanRouteModelFlow.emit(vanRouteModel)
                restartProjectionTask(vanRouteModel.vanLocation)
                // State is recorded only after a successful load.
                lastRouteId = currentRouteId
                lastRideStatus = currentRideStatus
                logRouteRefresh(true, rideState, vanRouteModel.points, vanRouteModel.stopsLatLngList)
            } catch (e: CouldNotGetRiderCurrentRideRouteError) {
                // Clearing the id makes the next heartbeat retry. Other exceptions leave it
                // unchanged, so the same route and status are not fetched again.
                lastRouteId = null
                logger.warning("$e")
                logRouteRefresh(false, rideState)
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not swallowed by the generic catch below.
                throw e
            } catch (e: Exception) {
                logger.warning("$e")
                logRouteRefresh(false, rideState)
            }
        }
    }

    /**
     * The raw position replaces vanLocation in the model. While an older snap result exists, its
     * location still wins in mapElementsFlow until the new snap arrives. With a null bearing no
     * new snap starts, so the old projection stays.
     */
    override fun updateBearing(bearing: Bearing?) {
        bearingFlow.value = bearing?.toLatLng()

        vanRouteModelFlow.value?.let {
            // tryEmit on a MutableStateFlow always succeeds, so the update is not dropped.
            vanRouteModelFlow.tryEmit(it.copy(vanLocation = bearing))
        }
        restartProjectionTask(bearing)
    }

    override fun getMapElements(): Flow<MapElementsModels> = mapElementsFlow

    fun setMultipleRoutes(value: Boolean) {
        multipleRoutes = value
    }
}
