/*
 * Keeps booking-flow selections tied to the current city and subservice. invoke starts a collector
 * in the caller's scope that pairs the city id with the selected subservice id. On each distinct
 * pair it clears the chosen timeslot method, the ride schedule and the notes. The collector runs
 * until the scope is cancelled.
 */
package via.rider.features.booking_flow.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import via.rider.features.city.CityManager
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.repository.NotesRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository

/**
 * Launches listening of city & subservice. When they change - clears booking flow selections
 */
class ResetBookingFlowSelectionsOnSubserviceChangeUseCase(
    private val cityManager: CityManager,
    private val subServiceRepository: SubServiceRepository,
    private val rideScheduleRepository: RideScheduleRepository,
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
    private val legacyTimeslotsRepository: PreschedulingTimeslotsRepository,
    private val notesRepository: NotesRepository
) {

    /**
     * Each call launches another collector, so two calls mean two resets per change.
     */
    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            // combine emits only after both flows have produced a value. The first pair also
            // passes distinctUntilChanged, so one reset happens at start.
            combine(
                cityManager.getCityInfoFlow().map { cityInfo -> cityInfo?.getCityId() },
                subServiceRepository.selectedSubServiceIdFlow,
                ::Pair
            )
                .distinctUntilChanged()
                .collect(ResetSelectionsCollector())
        }
    }

    private inner class ResetSelectionsCollector : FlowCollector<Pair<Long?, String?>> {
        override suspend fun emit(value: Pair<Long?, String?>) {
            resetSelections(value)
        }

        /**
         * The pair is not read, so a change of city or of subservice clears the same state.
         */
        suspend fun resetSelections(pair: Pair<Long?, String?>) {
            // The timeslot method is cleared in both the proposal helper and the legacy timeslot
            // repository, so neither keeps an old choice.
            proposalFlowHelperRepository.selectedTimeslotMethod = null
            legacyTimeslotsRepository.setSelectedTimeslotMethod(null)
            rideScheduleRepository.clear()
            notesRepository.drop()
        }
    }
}
