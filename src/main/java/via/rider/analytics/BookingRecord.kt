/*
 * Holds one booking request: the mParticle session id at booking time, the proposed pickup
 * timestamp and the pre-scheduled ride id.
 */
package via.rider.analytics

class BookingRecord(
    val mparticleSessionId: Long?,
    val proposalPickupTimestamp: Double?,
    val preScheduledRideId: Long
)
