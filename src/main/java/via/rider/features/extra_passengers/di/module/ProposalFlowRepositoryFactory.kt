/*
 * Builds a ProposalFlowHelperRepository from its five collaborators, passing them to the
 * constructor in order and keeping no state of its own.
 */
package via.rider.features.extra_passengers.di.module

import via.rider.features.booking_flow.usecases.BookingFlowActions
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegate
import via.rider.managers.PlusOneManager
import via.rider.repository.RideScheduleRepository

class ProposalFlowRepositoryFactory {

    /**
     * Each call returns a new repository whose flags and flows are separate from the instance
     * ProposalFlowHelperModule hands out; the delegates passed here are the ones that repository's
     * reset later clears and cancels.
     */
    fun createRepository(
        rideScheduleRepository: RideScheduleRepository,
        concessionPlusOneResponseManager: PlusOneManager,
        rideDetailsSelectDelegate: BookingFlowActions,
        passengerSelectDelegate: PassengerAndLuggageSelectionDelegate,
        scheduleRideDelegate: BookingScheduleRideSelectViewModelDelegate
    ): ProposalFlowHelperRepository {

        return ProposalFlowHelperRepository(
            rideScheduleRepository,
            concessionPlusOneResponseManager,
            rideDetailsSelectDelegate,
            passengerSelectDelegate,
            scheduleRideDelegate
        )
    }
}
