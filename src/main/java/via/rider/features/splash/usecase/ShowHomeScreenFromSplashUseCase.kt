/*
 * Routes the splash screen to the home screen, using the heartbeat manager's current ride state to
 * decide what ride context to pass along. If that state equals the default heartbeat info, every
 * ride field is sent as null. Otherwise the pending ride status is reduced to a rider status, and
 * the ride details status, supplier and ride info are forwarded. Both branches launch the
 * map-activity start in the activity's lifecycle scope, so it is tied to that activity's
 * lifecycle. The splash data's sub-service flow type and exception, the deeplinks and the push
 * flag pass through unchanged.
 */
package via.rider.features.splash.usecase

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import via.rider.features.deeplinks.model.AuthenticatedDeeplink
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.splash.SplashActivity
import via.rider.features.splash.SplashDestination
import via.rider.frontend.entity.ride.RideStatus
import via.rider.model.ProfileDeeplink
import via.rider.model.ProposalDeeplink
import via.rider.model.RiderStatus

/**
 * UseCase class responsible for showing the home screen.
 */
class ShowHomeScreenFromSplashUseCase(
    private val heartbeatInfoRepository: HeartBeatManager,
    private val startMapActivityFromSplashUseCase: StartMapActivityFromSplashUseCase
) {
    /**
     * Displays the home screen of the app.
     *
     * @param activity The [SplashActivity] instance.
     * @param data The [SplashDestination.HomeScreen] data.
     */
    operator fun invoke(
        activity: SplashActivity,
        data: SplashDestination.HomeScreen,
        authenticatedDeeplink: AuthenticatedDeeplink?,
        profileDeeplink: ProfileDeeplink?,
        proposalDeeplink: ProposalDeeplink?,
        openedFromPush: Boolean
    ) {
        // The state is read once, and both branches work from this single snapshot.
        val currentRideState = heartbeatInfoRepository.state

        // Equality with HeartbeatInfo.DEFAULT selects the no-ride path, where rideStatus,
        // riderStatus, rideSupplier and currentRideInfo are all passed as null.
        if (currentRideState == HeartbeatInfo.DEFAULT) {
            activity.lifecycleScope.launch {
                startMapActivityFromSplashUseCase.execute(
                    viaRiderActivity = activity,
                    rideStatus = null,
                    riderStatus = null,
                    rideSupplier = null,
                    shouldShowWaitingForDriverScreen = false,
                    subServiceFlowType = data.subServiceFlowType,
                    currentRideInfo = null,
                    profileDeeplink = profileDeeplink,
                    proposalDeeplink = proposalDeeplink,
                    authenticatedDeeplink = authenticatedDeeplink,
                    exceptionToShow = data.exception,
                    openedFromPush = openedFromPush,
                )
            }
        } else {
            val rideSupplier = currentRideState.rideSupplier
            // The rider status comes from the pending ride status, while the rideStatus argument
            // below comes from rideDetailsStatus, a separate field of the same state.
            val rideStatus = currentRideState.pendingRideStatus
            // Both ACCEPTED and BOARDED count as accepted, so a pending status of BOARDED still
            // yields RiderStatus.ACCEPTED_RIDE.
            val accepted = rideStatus == RideStatus.ACCEPTED || rideStatus == RideStatus.BOARDED
            val searching = rideStatus == RideStatus.SEARCHING_FOR_DRIVER

            // The two flags cannot both be true, because they test one status value. Any other
            // status, including null, maps to RiderStatus.NONE.
            val riderStatus = when {
                accepted -> RiderStatus.ACCEPTED_RIDE
                searching -> RiderStatus.SEARCHING_FOR_DRIVER
                else -> RiderStatus.NONE
            }

            // shouldShowWaitingForDriverScreen stays false here even when the rider is searching
            // for a driver.
            activity.lifecycleScope.launch {
                startMapActivityFromSplashUseCase.execute(
                    viaRiderActivity = activity,
                    rideStatus = currentRideState.rideDetailsStatus,
                    riderStatus = riderStatus,
                    rideSupplier = rideSupplier,
                    shouldShowWaitingForDriverScreen = false,
                    currentRideInfo = currentRideState.rideInfo,
                    subServiceFlowType = data.subServiceFlowType,
                    profileDeeplink = profileDeeplink,
                    proposalDeeplink = proposalDeeplink,
                    authenticatedDeeplink = authenticatedDeeplink,
                    exceptionToShow = data.exception,
                    openedFromPush = openedFromPush
                )
            }
        }
    }

}
