/*
 * Stores the name of the selected timeslot method in two repositories. saveTimeslotMethod returns
 * without logging or writing anything when the input or the method name is null.
 */
package via.rider.features.booking_flow.usecases

import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.infra.logging.ViaLogger
import via.rider.repository.PreschedulingTimeslotsRepository

class TimeslotMethodSaver(
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
    private val preschedulingTimeslotsRepository: PreschedulingTimeslotsRepository
) {
    companion object {
        private val logger = ViaLogger.getLogger(TimeslotMethodSaver::class.java)
    }

    /**
     * The index must lie within timeslotMethodPlans, since an out-of-range index throws instead of
     * returning null.
     */
    private fun resolveSelectedPlan(bookingSchedule: BookingScheduleRide): TimeslotMethodPlan? {
        return bookingSchedule.rideSchedulePlan.timeslotMethodPlans[bookingSchedule.rideScheduleSelection.selectedTimeslotMethodIndex]
    }

    fun saveTimeslotMethod(bookingSchedule: BookingScheduleRide?) {
        bookingSchedule
            ?.let { resolveSelectedPlan(it) }
            ?.timeslotMethodName
            ?.let {
                // Runs only with a non-null method name.
                logger.info("save timeslot method to repository: ${it}")
                // Both repositories get the same timeslot method name.
                proposalFlowHelperRepository.selectedTimeslotMethod = it
                preschedulingTimeslotsRepository.setSelectedTimeslotMethod(it)
            }
    }
}
