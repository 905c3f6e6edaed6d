/*
 * Holds one heartbeat snapshot of the rider's current or pending ride. Every constructor value is
 * nullable and defaults to null. The body flattens the nested ride details into top-level
 * properties through safe-call chains, so any missing link yields null. Those properties are
 * computed once, when the object is built, and are left out of equals, hashCode and toString.
 */
package via.rider.features.heartbeat.model

import via.rider.features.heartbeat.containsStatus
import via.rider.frontend.entity.driver.DriverInfo
import via.rider.frontend.entity.intermodal.InterModalData
import via.rider.frontend.entity.ride.HeartBeatStatus
import via.rider.frontend.entity.ride.PassengerCountChangeInfo
import via.rider.frontend.entity.ride.RideDetails
import via.rider.frontend.entity.ride.RideInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.RiderBoardingPass
import via.rider.frontend.entity.support.TripSupport
import via.rider.frontend.entity.van.VanInfo
import via.rider.infra.entity.announcement.Announcement

data class HeartbeatInfo(
    val rideId: Long? = null,
    val proposalId: Long? = null,
    val pendingRideStatus: RideStatus? = null,
    val activePersonaId: Long? = null,
    val rideDetails: RideDetails? = null,
    val routeIdentifier: String? = null,
    val pickUpTime: Long? = null,
    val interModalData: InterModalData? = null,
    val tripSupport: TripSupport? = null,
    val shouldDisablePassengerCountChangeInWFR: Boolean? = null,
    val feedbackRide: Long? = null,
    val rideSupplier: RideSupplier? = null,
    val boardingPass: RiderBoardingPass? = null,
    val passengerCountChangeInfo: PassengerCountChangeInfo? = null,
    val prescheduledRidesCount: Int? = null,
    val longEtaDissMsg: String? = null,
    val noAvailableDriverMessage: String? = null,
    val fastHeartbeatUntilRideStatusChangeInfo: RideStatusChangeInfo? = null,
    val announcement: Announcement? = null
) {
    /**
     * Checks only for null, so a sentinel id such as -1 still counts as having a ride id.
     */
    val hasRideId: Boolean = rideId != null
    /**
     * Every value from here down is read from rideDetails, and all of them are null when
     * rideDetails is null.
     */
    val rideDetailsStatus: RideStatus? = rideDetails?.rideStatus
    /**
     * A ride is active from driver assignment until drop-off: accepted or boarded.
     */
    val isActiveRide: Boolean = rideDetailsStatus.containsStatus(RideStatus.ACCEPTED, RideStatus.BOARDED)
    /**
     * Comes from rideDetails.status, which is separate from rideDetailsStatus above.
     */
    val heartBeatStatus: HeartBeatStatus? = rideDetails?.status
    val showMaskedPhone: Boolean? = rideDetails?.isShowMaskedPhone
    val endRideFeedbackMessage: String? = rideDetails?.endRideFeedbackMessage
    val prescheduledRideId: Long? = rideDetails?.prescheduledRideId
    val rideInfo: RideInfo? = rideDetails?.rideInfo
    val rideCost: Int? = rideInfo?.rideCost
    val origin = rideInfo?.origin
    /**
     * Null if rideInfo, pickup or etaTime is missing; otherwise etaTime is converted to Long.
     */
    val pickupEtaTime: Long? = rideInfo?.pickup?.etaTime?.toLong()
    val pickupInternalEta: Long? = rideInfo?.pickup?.internalEta
    val pickupLocation = rideInfo?.pickup?.location
    val pickupEtaDescription: String? = rideInfo?.pickup?.etaDescription
    val dropoffEtaTime: Long? = rideInfo?.dropoff?.etaTime?.toLong()
    val dropoffLocation = rideInfo?.dropoff?.location
    val destination = rideInfo?.destination
    val driverInfo: DriverInfo? = rideInfo?.driverInfo
    val vanInfo: VanInfo? = rideInfo?.vanInfo
    /**
     * Null whenever vanInfo is absent.
     */
    val qrCode: Int? = vanInfo?.qrCode
    val showTipping = rideInfo?.isShowTipping

    companion object {
        /**
         * Has rideId -1 and no ride details, so hasRideId is true while every derived ride value
         * is null.
         */
        val DEFAULT = HeartbeatInfo(rideId = -1)
    }
}
