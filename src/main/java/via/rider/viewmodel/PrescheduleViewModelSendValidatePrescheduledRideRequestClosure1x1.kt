package via.rider.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.statemachine.events.proposal.ValidatePrescheduledRideRequestSentEvent
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState

internal class PrescheduleViewModelSendValidatePrescheduledRideRequestClosure1x1(
    private val viewModel: PrescheduleViewModel,
    private val whoAmI: WhoAmI,
    private val state: RequestingValidatePrescheduledRideState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is signalled before the request is issued, so observers can show progress while
        // it is pending.
        viewModel.proposalFlowsHandler.setProposalLoadingState()

        viewModel.getRepositoriesContainer().proposalsRepository.requestPrescheduleProposal(
            scope,
            whoAmI,
            viewModel.getRepositoriesContainer().clientUtil.getClientInfo(),
            viewModel.getRepositoriesContainer().cityRepository.getCityId(),
            viewModel.getRepositoriesContainer().concessionPlusOneResponseManager.getConcessionPlusOneResponses(),
            viewModel.getRepositoriesContainer().travelReasonRepository.getLastTravelReason(),
            state,
            if (viewModel.growthBookUseCase.isRecurring()) listOf("RECURRING_INTERMODAL") else emptyList(),
            { response ->
                viewModel.handleValidateResponse(response)
            },
            { error ->
                viewModel.handleValidateError(error)
            }
        )

        // Triggered right after the request call returns; the response and error callbacks may run
        // later.
        viewModel.triggerEvent(ValidatePrescheduledRideRequestSentEvent::class.java)
    }
}
