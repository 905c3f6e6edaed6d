/*
 * Keeps an in-memory list of booking requests, each tagged with the mParticle session current when
 * it was added. Records from other sessions are dropped whenever a booking is added or the count
 * is read. The mParticle instance is fetched from the provider once, on first use, and reused
 * after that.
 */
package via.rider.analytics

import com.mparticle.MParticle
import via.rider.infra.logging.ViaLogger

class BookingAnalyticsManager(private val mParticleProvider: MParticleProvider) {
    private val mParticleLazy: Lazy<MParticle?> = lazy { mParticleProvider.getMParticle() }

    private fun getParticle() = mParticleLazy.value

    private fun isCurrentSession(record: BookingRecord): Boolean {
        // A record with a null session id matches only while mParticle or its current session is
        // also null, since both sides then compare as null.
        return record.mparticleSessionId == getParticle()?.currentSession?.sessionID
    }

    private fun removeExpiredInstances() {
        LOGGER.debug("Removing expired booking instances")
        bookings.removeIf { !isCurrentSession(it) }
    }

    fun getActiveBookingCount(): Int {
        removeExpiredInstances()
        return bookings.size
    }

    fun findPickupTimestamp(heartbeatPreScheduledRideId: Long): Double? {
        // Expired records are not pruned first, so a record from an earlier session can still
        // match; the result is null when no record has that ride id or its timestamp is null.
        return bookings.firstOrNull { it.preScheduledRideId == heartbeatPreScheduledRideId }?.proposalPickupTimestamp
    }

    fun addBookingRequest(proposalPickupTimestamp: Double?, prescheduledRideId: Long) {
        LOGGER.debug(
            "Incrementing booking request count for session: $proposalPickupTimestamp, $prescheduledRideId"
        )
        bookings.add(
            BookingRecord(
                getParticle()?.currentSession?.sessionID,
                proposalPickupTimestamp,
                prescheduledRideId
            )
        )
        removeExpiredInstances()
    }

    private val bookings: MutableList<BookingRecord>

    companion object {
        private val LOGGER: ViaLogger =
            ViaLogger.getLogger(BookingAnalyticsManager::class.java)
    }

    // Supplies the MParticle instance; it is looked up lazily on first use
    interface MParticleProvider {
        fun getMParticle(): MParticle?
    }

    init {
        bookings = ArrayList()
    }
}
