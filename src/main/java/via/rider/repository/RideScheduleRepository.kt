/*
 * Holds the chosen ride schedule in memory only, in a StateFlow that observers can collect while
 * callers read and write it synchronously. save stores a clone, so later changes to the caller's
 * object reach neither the stored value nor observers. clear sets it back to null. One shared
 * instance is created lazily through getInstance.
 */
package via.rider.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.infra.logging.ViaLogger

class RideScheduleRepository {
    private val logger: ViaLogger = ViaLogger.getLogger(RideScheduleRepository::class.java)
    private val _rideScheduleFlow: MutableStateFlow<RideSchedule?> = MutableStateFlow<RideSchedule?>(null)
    val rideScheduleFlow: StateFlow<RideSchedule?> = _rideScheduleFlow.asStateFlow()

    init {
        logger.debug("RideScheduleRepository initialized")
    }

    fun clear() {
        logger.debug("Clearing ride schedule from memory")
        _rideScheduleFlow.value = null
    }

    val rideSchedule: RideSchedule?
        get() {
            val schedule = _rideScheduleFlow.value
            logger.debug("Getting ride schedule from memory: " + schedule)
            return schedule
        }

    fun hasRideSchedule(): Boolean {
        val schedule = _rideScheduleFlow.value
        // A schedule without startTime counts as absent, so rideSchedule can be non-null while
        // this returns false.
        val hasSchedule = schedule != null && schedule.startTime != null
        logger.debug("Has ride schedule: " + hasSchedule)
        return hasSchedule
    }

    fun save(rideSchedule: RideSchedule) {
        // Create a clone to prevent external modifications of my schedule object
        _rideScheduleFlow.value = rideSchedule.clone()
        // Logs the caller's object rather than the stored clone.
        logger.debug("Ride schedule saved to memory: " + rideSchedule)
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls receive the same
         * instance.
         */
        private val _instance: RideScheduleRepository by lazy {
            RideScheduleRepository()
        }

        @JvmStatic
        fun getInstance(): RideScheduleRepository {
            return _instance
        }
    }
}
