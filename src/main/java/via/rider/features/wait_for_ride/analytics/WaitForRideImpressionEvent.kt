/*
 * Analytics event for the wait-for-ride screen impression, sent under analytics consent only. The
 * constructor turns each input into a string parameter: boolean inputs become text flags, numbers
 * become decimal text, and some keys are added only when their value is present.
 */
package via.rider.features.wait_for_ride.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class WaitForRideImpressionEvent(
    isDriverImageAvailable: Boolean,
    isQrShown: Boolean,
    collapseCancelRideDrawer: Boolean,
    autoCollapseTimeInSeconds: Int,
    private var rideId: Long?,
    proposalUuid: String?,
    shortConnectionLabel: String?,
    shareMyRideAvailable: Boolean,
    hasImLateButton: Boolean,
    bookingRequestCountForSession: Int
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    init {
        // The one driver-image flag fills both the van-image key and the driver-image key.
        parameters["is_van_img_available"] = if (isDriverImageAvailable) "True" else "False"
        parameters["is_driver_img_available"] = if (isDriverImageAvailable) "True" else "False"
        parameters["collapse_cancel_ride_drawer"] = if (collapseCancelRideDrawer) "Yes" else "No"
        parameters["drawer_auto_collapse_time_in_sec"] =
            autoCollapseTimeInSeconds.toString()
        parameters["is_qr"] =
            if (isQrShown) "Yes" else "No"
        // A missing ride id is sent as the literal text null instead of being left out.
        parameters["ride_id"] = rideId?.toString() ?: "null"
        // Unlike ride_id, proposal_uuid is left out entirely when it is null.
        proposalUuid?.let {
            parameters["proposal_uuid"] = proposalUuid
        }
        parameters["short_connection_label"] = shortConnectionLabel ?: "null"
        parameters["share_my_ride_available"] = shareMyRideAvailable.toYesNo()
        // im_late_button is set only when the flag is true, and a false flag leaves the key
        // absent.
        hasImLateButton.takeIf { it }?.let {
            parameters["im_late_button"] = "Yes"
        }
        parameters["request_counter"] = bookingRequestCountForSession.toString()
    }

    override fun getName(): String
        = "wait_for_ride_impression"
}
