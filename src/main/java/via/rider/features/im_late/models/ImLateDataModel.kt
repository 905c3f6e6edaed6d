/*
 * Carries what the late-rider flow needs: the ride id and supplier, a required pickup and
 * destination, and an optional proposal UUID and booking-block flag.
 */
package via.rider.features.im_late.models

import via.rider.frontend.entity.location.EnteredLocation
import via.rider.frontend.entity.ride.RideSupplier

data class ImLateDataModel(
    val rideId: Long,
    val rideSupplier: RideSupplier?,
    val pickup: EnteredLocation,
    val destination: EnteredLocation,
    val proposalUuid: String?,
    val blockOnDemandBooking: Boolean?,
)
