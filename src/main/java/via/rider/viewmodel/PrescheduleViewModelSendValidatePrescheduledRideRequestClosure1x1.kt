/*
 * Runs the validate-prescheduled-ride step as a suspend block on a given scope. It signals
 * loading, sends the preschedule proposal request built from the repositories and the requesting
 * state, then records that the request was sent.
 */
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
        viewModel.proposalFlowsHandler.setProposalLoadingState()

        // Success is handed to processValidateResponse and failure to handleValidationError. The
        // feature list holds RECURRING_INTERMODAL only when that toggle is on, and is empty
        // otherwise.
        viewModel.getRepositoriesContainer().proposalsRepository.requestPrescheduleProposal(
            scope,
            whoAmI,
            viewModel.getRepositoriesContainer().clientUtil.createClientInfo(),
            viewModel.getRepositoriesContainer().cityRepository.getCityId(),
            viewModel.getRepositoriesContainer().concessionPlusOneResponseManager.getValidPlusOneTypes(),
            viewModel.getRepositoriesContainer().travelReasonRepository.getLastTravelReason(),
            state,
            if (viewModel.getGrowthBookFeatureToggleUseCase.isRecurringIntermodalEnabled()) listOf("RECURRING_INTERMODAL") else emptyList(),
            { response ->
                viewModel.processValidateResponse(response)
            },
            { error ->
                viewModel.handleValidationError(error)
            }
        )

        // Runs once requestPrescheduleProposal returns, whether or not a callback has fired yet.
        viewModel.dispatchEvent(ValidatePrescheduledRideRequestSentEvent::class.java)
    }
}
