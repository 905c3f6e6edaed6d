/*
 * Builds the Intent that opens the map screen once the splash flow has finished. execute creates
 * the intent with task flags and a few direct extras. It then passes the same intent through four
 * helpers in a fixed order: rider and ride status, a starting map location, deeplink data copied
 * from the launching activity's intent, and connectivity, supplier and sub-service data. The
 * location step is the only one that suspends, and it can wait up to one second for a fresh device
 * fix. The status step also sends analytics events and consumes the stored login message, so each
 * call changes state outside the intent.
 */
package via.rider.features.splash.usecase

import android.content.Intent

import com.google.maps.android.SphericalUtil
import com.mparticle.MParticle

import kotlinx.coroutines.withTimeoutOrNull

import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.deeplinks.model.AuthenticatedDeeplink
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ConnectivityUtils
import via.rider.managers.AppSettings
import via.rider.model.ProfileDeeplink
import via.rider.model.ProposalDeeplink
import via.rider.model.RiderStatus
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.LoginEmailRepository
import via.rider.util.BadgeCountUtil
import via.rider.util.MapGeoUtils
import via.rider.util.ViaLocationProvider2

/**
 * Has no mutable state of its own. The constructor dependencies supply the map activity class,
 * device location, the pending login message and the inbox setting.
 */
class CreateMapActivityIntentUseCase(
    private val settingsManager: AppSettings,
    private val viaLocationProvider: ViaLocationProvider2,
    private val loginEmailRepository: LoginEmailRepository,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
) {
    private val logger = ViaLogger.getLogger(CreateMapActivityIntentUseCase::class.java)

    suspend fun execute(
        viaRiderActivity: ViaRiderBaseActivity,
        riderStatus: RiderStatus?,
        shouldShowWaitingForDriverScreen: Boolean,
        rideStatus: RideStatus?,
        rideSupplier: RideSupplier?,
        currentRideInfo: RideInfo?,
        subServiceFlowType: SubServiceFlowType?,
        profileDeeplink: ProfileDeeplink?,
        proposalDeeplink: ProposalDeeplink?,
        authenticatedDeeplink: AuthenticatedDeeplink?,
        exceptionToShow: Exception?,
        openedFromPush: Boolean,
    ): Intent {
        // Short-path: Create an intent and populate data from the reference parameters.
        val intent = Intent(viaRiderActivity, settingsManager.getMapActivityClass())
        intent.apply {
            // NEW_TASK together with CLEAR_TASK starts the map activity in a fresh task and
            // removes the activities already in it, so Back cannot return to the splash screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            // exception to be shown, it's allowed to be null
            putExtra("exception", exceptionToShow)
            putExtra("APP_LAUNCH_FROM_PUSH_NOTIFICATION_EXTRA", openedFromPush)
            putExtra("post_launch_intent", authenticatedDeeplink)
        }

        // Long steps for extra logic
        injectRiderStatusExtras(intent, riderStatus, shouldShowWaitingForDriverScreen, rideStatus)
        // With an active ride, the map starts between the pickup point and the van. Without one,
        // it starts at the device location.
        injectCurrentLocationExtras(intent, currentRideInfo)
        injectDeeplinkExtras(intent, viaRiderActivity, profileDeeplink, proposalDeeplink)
        injectRideExtras(intent, viaRiderActivity, rideSupplier, subServiceFlowType)

        return intent
    }

    private suspend fun injectCurrentLocationExtras(
        intent: Intent,
        currentRideInfo: RideInfo?,
    ) {
        // If rideInfo is present but lacks an origin or a van location, no location extra is
        // written at all. The code does not fall back to the device location in that case.
        if (currentRideInfo != null) {
            injectVanLocationExtras(intent, currentRideInfo)
        } else {
            handleLastKnownOrUpdatedLocation(intent)
        }
    }

    private fun injectRideExtras(
        intent: Intent,
        viaRiderActivity: ViaRiderBaseActivity,
        rideSupplier: RideSupplier?,
        subServiceFlowType: SubServiceFlowType?,
    ) {
        // The no-internet flag is only added when the device is offline. It is absent otherwise,
        // not set to false.
        if (!ConnectivityUtils.isConnected(viaRiderActivity)) {
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_START_NO_INTERNET", true)
        }
        if (rideSupplier != null) {
            intent.putExtra("rideSupplier", rideSupplier)
        }
        // Unlike rideSupplier, this extra is put even when subServiceFlowType is null.
        intent.putExtra(SUB_SERVICE_FLOW_TYPE_EXTRA, subServiceFlowType)
    }

    private fun injectDeeplinkExtras(
        intent: Intent,
        activity: android.app.Activity,
        profileDeeplink: ProfileDeeplink?,
        proposalDeeplink: ProposalDeeplink?,
    ) {
        val extras = activity.intent

        // Prioritize proposal deeplink
        if (proposalDeeplink != null) {
            logger.debug("Injecting proposal deeplink: $proposalDeeplink")
            intent.putExtra("proposal_deeplink_extra", proposalDeeplink)
            return
        }

        // Get deeplink arguments out of extras, if any.
        extras.getStringExtra("page")?.let { page ->
            intent.putExtra("page", page)
            // promo_code and purchase_subscription_id are only copied when a page is present, and
            // promo_code wins. For example, if page, promo_code and purchase_subscription_id are
            // all set, only page and promo_code are forwarded.
            val promoCode = extras.getStringExtra("promo_code")
            if (promoCode != null) {
                intent.putExtra("promo_code", promoCode)
            } else {
                extras.getStringExtra("purchase_subscription_id")?.let {
                    intent.putExtra("purchase_subscription_id", it)
                }
            }
        }
        // Handle "~campaign" parameter
        extras.getStringExtra("~campaign")?.let {
            intent.putExtra("~campaign", it)
        }
        if (profileDeeplink != null) {
            intent.putExtra("profile_deeplink_extra", profileDeeplink)
        }
    }

    private fun injectVanLocationExtras(
        intent: Intent,
        rideInfo: RideInfo,
    ) {
        val origin = rideInfo.origin?.latlng
        if (origin == null) {
            logger.debug("Origin is null in rideInfo")
            return
        }
        val currentLocation = rideInfo.vanInfo?.currentLocation?.latlng
        if (currentLocation == null) {
            logger.debug("Current location is null in vanInfo")
            return
        }
        val originGoogle = MapGeoUtils.viaLatLngToLatLng(origin)
        val currentLocationGoogle = MapGeoUtils.viaLatLngToLatLng(currentLocation)
        if (originGoogle == null || currentLocationGoogle == null) {
            logger.debug("Failed to convert origin or current location to Google LatLng")
            return
        }
        // A fraction of 0.5 gives the great-circle midpoint. For example, an origin at (0, 0) and
        // a van at (0, 2) give (0, 1).
        val midpoint = SphericalUtil.interpolate(originGoogle, currentLocationGoogle, 0.5)
        intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", midpoint.latitude)
        intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", midpoint.longitude)
        logger.debug("Injecting van location from rideInfo as current location: ${midpoint.latitude}, ${midpoint.longitude}")
    }

    private suspend fun handleLastKnownOrUpdatedLocation(intent: Intent) {
        // The last known location is read before the wait starts, so it is ready as the fallback
        // if the fresh request times out.
        val fallbackLocation = viaLocationProvider.getLocation()
        logger.debug("Last known location: $fallbackLocation")
        // After 1000 ms the request is cancelled and null is returned, which sends the code to the
        // last-known branch.
        val updatedLocation = withTimeoutOrNull(1000L) {
            viaLocationProvider.getCurrentLocation()
        }
        logger.debug("Updated location: $updatedLocation")
        if (updatedLocation != null) {
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", updatedLocation.latitude)
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", updatedLocation.longitude)
            logger.debug("Injecting updated location as current location: ${updatedLocation.latitude}, ${updatedLocation.longitude}")
        } else if (fallbackLocation != null) {
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", fallbackLocation.latitude)
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", fallbackLocation.longitude)
            logger.debug("Injecting last known location as current location: ${fallbackLocation.latitude}, ${fallbackLocation.longitude}")
        } else {
            logger.debug("No location available")
        }
    }

    private fun injectRiderStatusExtras(
        intent: Intent,
        riderStatus: RiderStatus?,
        shouldShowWaitingForDriverScreen: Boolean,
        rideStatus: RideStatus?,
    ) {
        // All status extras and launch analytics depend on riderStatus being non-null. A
        // rideStatus given without a riderStatus is dropped.
        if (riderStatus != null) {
            // Both statuses are passed as their toString() text, so the receiving screen has to
            // parse them back.
            intent.putExtra("via.rider.activities.MapActivity.RIDER_STATUS_EXTRA", riderStatus.toString())
            intent.putExtra("isViaVanWaitingForDriver", shouldShowWaitingForDriverScreen)
            if (rideStatus != null) {
                intent.putExtra("via.rider.activities.MapActivity.RIDE_STATUS_EXTRA", rideStatus.toString())
            }
            if (riderStatus == RiderStatus.SEARCHING_FOR_DRIVER) {
                intent.putExtra("startFromSplash", true)
            }
            // With an accepted ride and the inbox enabled, the event carries is_unread_msgs: an
            // unread count of 3 gives "Yes", and 0 gives "No". Every other non-null rider status
            // logs the plain event.
            if (riderStatus == RiderStatus.ACCEPTED_RIDE && localRiderConfigurationRepository.isInboxEnabled()) {
                val unreadCount = BadgeCountUtil.getUnreadCount()
                AnalyticsLogger.logCustomProperty("Launched app during a ride", "is_unread_msgs", if (unreadCount > 0) "Yes" else "No", MParticle.EventType.Other)
                logger.debug("Unread messages: $unreadCount")
            } else {
                AnalyticsLogger.logCustomEvent("Launched app during a ride")
            }
        }
        // This step runs regardless of riderStatus. A non-empty message is removed from the
        // repository before it is attached, so it reaches the map only once. An empty message is
        // neither removed nor attached.
        loginEmailRepository.getMessage()?.takeIf { it.isNotEmpty() }?.also {
            loginEmailRepository.removeMessage()
            intent.putExtra("via.rider.activities.MapActivity.MESSAGE_TO_RIDER_EXTRA", it)
        }
    }

    companion object {
        private const val SUB_SERVICE_FLOW_TYPE_EXTRA = "subServiceFlowType"
    }
}
