/*
 * Sends periodic location heartbeats to a server and merges each response into shared heartbeat
 * state. Callers offer requests through sendHeartBeatRequest, and those offers go out on
 * requestFlow. initReactiveHeartbeatMechanism combines them with login, foreground, ride-data and
 * pending-state-change flows. On every new combination, transformLatest cancels the running
 * polling loop and starts replayHeartBeatRequest again. computeRequestDelay chooses the interval
 * and clampDelay shortens the first wait. init must run first, because it launches both the
 * polling pipeline and the responseFlow collector on an IO scope.
 */
package via.rider.features.heartbeat

import android.location.Location
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountDataSource
import via.rider.background.manager.AppForegroundTracker
import via.rider.features.heartbeat.mapper.HeartbeatInfoMapper
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.heartbeat.network.HeartBeatApi
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.request.body.LocationUpdateRequest
import via.rider.frontend.response.HeartBeatResponse
import via.rider.infra.logging.ViaLogger
import via.rider.util.DeviceBatteryUtils
import via.rider.util.MapGeoUtils
import via.rider.util.ViaLocationProvider2

/**
 * Implements HeartBeatSender, and heartbeatInfoRepository is the state store that both
 * rideDataFlow and onHeartBeatReceived work on.
 */
class HeartBeatManagerImpl(
    private val accountManager: AccountDataSource,
    internal val heartbeatInfoRepository: HeartBeatManager,
    private val foregroundBackgroundManager: AppForegroundTracker,
    private val locationProvider: ViaLocationProvider2,
    internal val heartbeatResponseMapper: HeartbeatInfoMapper,
    private val heartBeatApi: HeartBeatApi,
) : HeartBeatSender {
    /**
     * getIntervalMillis returns this value unchanged.
     */
    internal var lastHeartBeatTime: Long = 0L
    /**
     * Absolute wall-clock time in milliseconds that clampDelay measures against; a deadline
     * already in the past gives a zero delay.
     */
    internal var deadlineMillis: Long = 0L
    internal var lastRequestBody: LocationUpdateRequest? = null
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Has no replay and no buffer, so an offer emitted while nothing is collecting is dropped.
     */
    private val requestFlow = MutableSharedFlow<HeartBeatRequestOffer>()

    /**
     * With one extra slot and DROP_OLDEST, emitters never suspend, and a slow collector only sees
     * the newest response.
     */
    internal val responseFlow = MutableSharedFlow<HeartBeatResponse>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * isStateChanged compares the previous and latest entries kept here.
     */
    internal var responseCache = HeartBeatHistory()

    /**
     * Runs inside updateState, so the merge always uses the current stored info and then clears an
     * expired fast-heartbeat marker before the result is stored.
     */
    internal fun onHeartBeatReceived(heartbeatResponse: HeartBeatResponse) {
        heartbeatInfoRepository.updateState { currentHeartbeatInfo ->
            heartbeatResponseMapper
                .merge(heartbeatResponse, currentHeartbeatInfo)
                .refreshPendingInfo()
                .also { newHeartbeatInfo ->
                    logger.debug(
                        "new heartbeat info:\n$newHeartbeatInfo"
                    )
                }
        }
    }

    internal fun replayHeartBeatRequest(
        heartBeatPollingSetup: HeartBeatPollingSetup,
        isHighPriorityRequest: Boolean,
    ): Flow<LocationUpdateRequest> = flow {
        // A null delay means polling is not allowed (logged out or in background), so the flow
        // ends without emitting.
        val defaultDelay: Long? = computeRequestDelay(heartBeatPollingSetup)

        if (defaultDelay == null) {
            logger.info(
                "stop heartbeat sample"
            )
            return@flow
        } else {
            val initialOfferId = heartBeatPollingSetup.heartBeatRequestOffer
            // The first wait is 0 for a high-priority offer; otherwise it is the default delay,
            // cut down to whatever time is left before deadlineMillis.
            val initialDelay = clampDelay(isHighPriorityRequest, defaultDelay)
            logger.info(
                "reset heartbeat sample. initial delay: $initialDelay default delay: $defaultDelay"
            )
            // Called once with true for the first send, then repeatedly with false. The loop only
            // ends when transformLatest cancels this flow.
            val sendHeartbeatAfterDelay: suspend (Long, Boolean) -> Unit =
                HeartBeatManagerImplReplayHeartBeatRequestSendHeartbeatAfterDelayClosure1x1(
                    this@HeartBeatManagerImpl,
                    this,
                    initialOfferId,
                    heartBeatPollingSetup,
                )
            sendHeartbeatAfterDelay(initialDelay, true)
            // Keeps polling with the default delay until the flow is cancelled
            while (true) {
                sendHeartbeatAfterDelay(defaultDelay, false)
            }
        }
    }

    /**
     * Drops the fast-heartbeat marker when the ride status or the intermodal status no longer
     * matches the one recorded, or when 60 seconds have passed. Example: a marker stamped at
     * 1_000_000 and a current time of 1_061_000 gives 61_000 ≥ 60_000, so the marker is cleared. A
     * null timestamp counts as 0, which always clears it.
     */
    internal fun HeartbeatInfo.refreshPendingInfo(): HeartbeatInfo {
        val hasFastHeartbeatInfo = fastHeartbeatUntilRideStatusChangeInfo != null

        return if (
            hasFastHeartbeatInfo &&
            (
                (
                    fastHeartbeatUntilRideStatusChangeInfo?.currentStatus != rideDetailsStatus
                ) ||
                    (
                        fastHeartbeatUntilRideStatusChangeInfo?.currentIntermodalStatus != interModalData?.getRideStatus()
                    ) ||
                    System.currentTimeMillis() - (fastHeartbeatUntilRideStatusChangeInfo?.timestamp ?: 0) >= 60 * 1000
            )
        ) {
            // Only the marker is reset; every other field is copied as is.
            copy(fastHeartbeatUntilRideStatusChangeInfo = null)
        } else {
            this
        }
    }

    internal suspend fun initReactiveHeartbeatMechanism() {
        // Shared by the closures of three flows, so AtomicReference keeps reads and writes
        // consistent across the coroutines that run them.
        val didAppToBackground = AtomicReference<Boolean?>(false)

        // distinctUntilChanged stops repeated equal state from restarting the polling loop.
        val rideDataFlow =
            HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedMapClosure(
                heartbeatInfoRepository.stateFlow,
                this,
            ).distinctUntilChanged()
        val isPendingRideStateChangeFlow =
            HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedMapClosure2(heartbeatInfoRepository.stateFlow)
                .distinctUntilChanged()
                .onEach(HeartBeatManagerImplInitReactiveHeartbeatMechanismIsPendingRideStateChangeFlowClosure2(didAppToBackground))
        val isAppInForegroundFlow =
            foregroundBackgroundManager.foregroundFlow
                .onEach(HeartBeatManagerImplInitReactiveHeartbeatMechanismIsAppInForegroundFlowClosure(didAppToBackground))
        val heartBeatRequest =
            requestFlow
                .onEach(HeartBeatManagerImplInitReactiveHeartbeatMechanismHeartBeatRequestClosure(didAppToBackground))
                .onStart(HeartBeatManagerImplInitReactiveHeartbeatMechanismHeartBeatRequestClosure2())
        val isUserLoggedInFlow =
            HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedMapClosure3(accountManager.data)

        // combine only emits after each of its five inputs has emitted at least once. Any later
        // change in any input produces a new setup, and transformLatest then restarts the polling.
        HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedFilterClosure(
            combine(
                heartBeatRequest,
                isUserLoggedInFlow,
                isAppInForegroundFlow,
                rideDataFlow,
                isPendingRideStateChangeFlow,
                HeartBeatManagerImplInitReactiveHeartbeatMechanismClosure4,
            ).transformLatest(
                HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedFlatMapLatestClosure(this, didAppToBackground)
            ),
            this,
        ).collect(HeartBeatManagerImplInitReactiveHeartbeatMechanismClosure7(this))
    }

    /**
     * Returns a failed Result instead of throwing, so one failed request does not end the polling
     * loop.
     */
    internal suspend fun sendHeartBeatRequest(
        request: LocationUpdateRequest
    ): Result<HeartBeatResponse> {
        // runCatching turns any thrown error into a failed Result, which is logged rather than
        // rethrown; cancellation is rethrown so the coroutine stops.
        return runCatching {
            heartBeatApi.sendHeartBeatRequest(request)
        }.onFailure { error ->
            if (error is CancellationException) throw error
            logger.warning(
                "heartBeat Request failed: $request; error: $error"
            )
        }
    }

    /**
     * The ETA is read as epoch seconds. Example: an ETA 30 s ahead gives 30_000 ms, which is
     * inside 0..40_000, so the ride counts as close. A past ETA is negative and gives false. Any
     * status other than ACCEPTED also gives false.
     */
    internal fun HeartbeatInfo.computeRequestFlags(): HeartBeatRideData {
        val hasActiveRide = isActiveRide
        val eta = pickupInternalEta ?: pickupEtaTime
        // Close to pickup: accepted ride with the pickup due within the next 40 seconds
        val isCloseToPickup = eta?.toLong()
            ?.takeIf { rideDetailsStatus == RideStatus.ACCEPTED }
            ?.let { etaSeconds ->
                val timeUntilPickupMillis =
                    TimeUnit.SECONDS.toMillis(etaSeconds) - System.currentTimeMillis()
                timeUntilPickupMillis in 0L..40_000L
            } ?: false

        return HeartBeatRideData(
            isDuringRide = hasActiveRide,
            isRideCloseToPickup = isCloseToPickup,
        )
    }

    /**
     * Location is read only while the app is in the foreground; otherwise an empty Location("") is
     * converted. The proposal id goes only on the initial request, and the last argument marks a
     * background request.
     */
    internal fun HeartBeatRequestOffer.buildRequestBody(
        isInitial: Boolean,
        heartBeatPollingSetup: HeartBeatPollingSetup,
    ): LocationUpdateRequest {
        val latestLocationUpdate =
            takeIf { heartBeatPollingSetup.isAppInForeground }?.let { locationProvider.getLocation() }
        val locationData =
            MapGeoUtils.toLocationObservations(latestLocationUpdate ?: Location(""))
        val locationRequestRidID =
            if (isInitial) proposalId else null

        val battery = DeviceBatteryUtils.getBatteryLevel()

        return LocationUpdateRequest(
            locationData,
            locationRequestRidID,
            battery,
            !heartBeatPollingSetup.isAppInForeground,
        )
    }

    /**
     * The first matching branch wins, so the order sets the priority. Example: logged in, in the
     * foreground, in a ride, not near pickup and no pending change gives 10_000 ms.
     */
    internal fun computeRequestDelay(heartBeatPollingSetup: HeartBeatPollingSetup): Long? {
        return when {
            heartBeatPollingSetup.isUserLoggedIn.not() -> null
            heartBeatPollingSetup.isAppInForeground.not() -> null
            heartBeatPollingSetup.isPendingRideStateChange -> 3 * 1000L

            heartBeatPollingSetup.rideData.isRideCloseToPickup -> 3 * 1000L

            heartBeatPollingSetup.rideData.isDuringRide -> 10 * 1000L

            heartBeatPollingSetup.isAppInForeground -> 30 * 1000L

            else -> null
        }
    }

    internal fun clampDelay(isHighPriorityRequest: Boolean, requestedDelay: Long): Long =
        if (isHighPriorityRequest) {
            0L
        } else {
            // Example: a deadline 5 s away with a requested 30_000 gives 5_000, and a deadline
            // already passed is coerced to 0.
            val timeUntilDeadline = deadlineMillis - System.currentTimeMillis()
            minOf(requestedDelay, timeUntilDeadline).coerceAtLeast(0L)
        }

    /**
     * Emitting suspends until the combine pipeline's collector has taken the offer.
     */
    override suspend fun sendHeartBeatRequest(
        proposalId: Long?,
        isHighPriorityRequest: Boolean,
    ) {
        logger.info(
            "sendHeartBeatRequest(); proposalId: $proposalId; isHighPriorityRequest: $isHighPriorityRequest"
        )
        requestFlow.emit(
            HeartBeatRequestOffer(
                proposalId = proposalId,
                isHighPriorityRequest = isHighPriorityRequest,
            )
        )
    }

    override fun getIntervalMillis(): Long = lastHeartBeatTime

    /**
     * Handles three cases. With only enter, it is true when latest has just become enter. With
     * only exit, it is true when previous was exit and latest is not. With both, it is true for a
     * move from exit to enter. With neither, it returns false.
     */
    override fun isStateChanged(enter: RideStatus?, exit: RideStatus?): Boolean {
        val previous = responseCache.previous?.pendingRideStatus
        val latest = responseCache.latest?.pendingRideStatus
        if (enter != null && exit == null) {
            return latest == enter && previous != latest
        } else if (enter == null && exit != null) {
            return latest != exit && previous == exit
        } else if (enter != null && exit != null) {
            return latest == enter && previous == exit
        }
        return false
    }

    /**
     * Each call launches a new pair of collectors, so init is meant to run only once.
     */
    override fun init() {
        logger.info("init")
        scope.launch { initReactiveHeartbeatMechanism() }
        scope.launch {
            responseFlow.collect(HeartbeatResponseCollector(this@HeartBeatManagerImpl))
        }
    }

    companion object {
        internal val logger = ViaLogger.getLogger(HeartBeatManagerImpl::class.java)

        /**
         * Builds the polling setup from the five combined input values.
         */
        internal fun buildPollingSetup(
            offer: HeartBeatRequestOffer,
            isUserLoggedIn: Boolean,
            isAppInForeground: Boolean,
            rideData: HeartBeatRideData,
            isPendingRideStateChange: Boolean,
        ): HeartBeatPollingSetup =
            HeartBeatPollingSetup(
                heartBeatRequestOffer = offer,
                isUserLoggedIn = isUserLoggedIn,
                isAppInForeground = isAppInForeground,
                rideData = rideData,
                isPendingRideStateChange = isPendingRideStateChange,
            )
    }
}
