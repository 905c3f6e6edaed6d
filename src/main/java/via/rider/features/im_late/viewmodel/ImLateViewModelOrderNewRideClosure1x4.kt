/*
 * Handles each heartbeat it receives by restoring the booked proposal's plus-one types, passenger
 * count and notes on the view model's managers. It then resets the ride-cancelled use case, clears
 * the loading flag and dispatches a destination-ready event with the stored payload.
 */
package via.rider.features.im_late.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.im_late.models.BookedProposalDetails
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.DestinationIsReadyForProposalEvent
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload

internal class ImLateViewModelOrderNewRideClosure1x4(
    private val viewModel: ImLateViewModel,
    private val bookedProposal: BookedProposalDetails,
    private val tripStateMachine: TripStateMachine,
    private val payload: RequestingValidatePrescheduledRideStatePayload
) : FlowCollector<HeartbeatInfo> {
    override suspend fun emit(value: HeartbeatInfo) {
        // Every step runs on the main dispatcher, so view model state and the state machine are
        // touched from the main thread.
        withContext(Dispatchers.Main) {
            viewModel.logger.info("ordered i'm late ride, heartbeat status not ACCEPTED. Resetting state")
            viewModel.concessionPlusOneResponseManager.setPlusOneTypes(
                bookedProposal.plusOneTypes,
                emptyList()
            )
            // A missing passenger count falls back to 1.
            viewModel.concessionPlusOneResponseManager.setPassengerCount(bookedProposal.passengerCount ?: 1)
            viewModel.notesRepository.setNotes(
                bookedProposal.pickupNotes,
                bookedProposal.dropoffNotes
            )
            viewModel.onRideCancelledUseCase.reset()
            viewModel.loadingState.value = false
            // Dispatched last, once the restored values and the cleared loading flag are in place.
            tripStateMachine.dispatch(DestinationIsReadyForProposalEvent::class.java, payload)
        }
    }
}
