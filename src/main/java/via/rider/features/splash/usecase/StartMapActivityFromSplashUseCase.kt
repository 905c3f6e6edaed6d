/*
 * Builds the home-screen intent through the injected intent use case and starts it from the given
 * activity. The suspend execute method passes every argument unchanged to the intent builder. It
 * skips the start when the activity is already finishing, logs the intent with its extras, and
 * then starts the activity on the main dispatcher with no transition animation.
 */
package via.rider.features.splash.usecase

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.deeplinks.model.AuthenticatedDeeplink
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.infra.logging.ViaLogger
import via.rider.model.ProfileDeeplink
import via.rider.model.ProposalDeeplink
import via.rider.model.RiderStatus

/**
 * This class is responsible for starting the [MapActivity], which is the home screen for
 * the app.
 */
class StartMapActivityFromSplashUseCase(
    private val createMapActivityIntentUseCase: CreateMapActivityIntentUseCase,
) {

    private val logger = ViaLogger.getLogger(StartMapActivityFromSplashUseCase::class.java)

    /**
     * Renders each extra as "key = value", one per line, for logging. An intent with no extras
     * yields an empty string.
     */
    private fun getPrintableIntentExtras(intent: Intent): String {
        val bundle = intent.extras
        return bundle?.keySet()?.joinToString("\n") {
            "$it = ${bundle.get(it)}"
        } ?: ""
    }

    suspend fun execute(
        viaRiderActivity: ViaRiderBaseActivity,
        rideStatus: RideStatus?,
        riderStatus: RiderStatus?,
        rideSupplier: RideSupplier?,
        shouldShowWaitingForDriverScreen: Boolean,
        subServiceFlowType: SubServiceFlowType?,
        currentRideInfo: RideInfo?,
        profileDeeplink: ProfileDeeplink?,
        proposalDeeplink: ProposalDeeplink?,
        authenticatedDeeplink: AuthenticatedDeeplink?,
        exceptionToShow: Exception?,
        openedFromPush: Boolean
    ) {
        logger.debug("Trying to start MapActivity")

        val intent = createMapActivityIntentUseCase.execute(
            viaRiderActivity = viaRiderActivity,
            riderStatus = riderStatus,
            shouldShowWaitingForDriverScreen = shouldShowWaitingForDriverScreen,
            rideStatus = rideStatus,
            rideSupplier = rideSupplier,
            currentRideInfo = currentRideInfo,
            subServiceFlowType = subServiceFlowType,
            profileDeeplink = profileDeeplink,
            proposalDeeplink = proposalDeeplink,
            authenticatedDeeplink = authenticatedDeeplink,
            exceptionToShow = exceptionToShow,
            openedFromPush = openedFromPush,
        )

        // The check comes after the intent is built, so an activity that started finishing in the
        // meantime gets no new screen. The method then returns quietly, without the start log.
        if (viaRiderActivity.isFinishing) {
            return
        }

        val intentString = getPrintableIntentExtras(intent)

        logger.info("Starting MapActivity, intent = $intent; Extras: $intentString")

        // Starting an activity and overriding its transition are done on the main thread. Calling
        // overridePendingTransition(0, 0) right after startActivity turns off both enter and exit
        // animations.
        withContext(Dispatchers.Main) {
            viaRiderActivity.startActivity(intent)
            viaRiderActivity.overridePendingTransition(0, 0)
        }
    }
}
