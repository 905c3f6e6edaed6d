/*
 * Turns each non-null API error from the flow into either an announcement or a proposal error
 * dialog. For every error it lets ProposalAnnouncementHandler try the error, but only when the
 * exception carries an announcement. It then reads the current ride-capping banner state. If the
 * error was not handled as an announcement, it shows the proposal dialog along with whether the
 * capping circle is empty.
 */
package via.rider.features.proposal.delegates

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.proposal.usecase.ProposalAnnouncementHandler
import via.rider.features.ride_capping.model.RideCappingIndicatorCircleState
import via.rider.features.ride_capping.usecase.data_source.RideCappingBannerStateHolder
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.viewmodel.InterceptedError

class ProposalErrorCollector(
    homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    onProposalErrorUseCase: ProposalAnnouncementHandler,
    rideCappingBannerVisibleFlowDataSource: RideCappingBannerStateHolder,
    private val errorFlow: Flow<InterceptedError.ApiErrorWrapper>,
) : LifecycleScopedTask {

    private val viewModel = homePrescheduleTimeslotsViewModel
    private val proposalErrorUseCase = onProposalErrorUseCase

    private val rideCappingBannerDataSource = rideCappingBannerVisibleFlowDataSource

    override suspend fun execute(scope: CoroutineScope) {
        errorFlow.filterNotNull().collect {
            val error = it.takeException()
            // Because && short-circuits, handleAnnouncementError is never called for an error
            // without an announcement, and the result is then false. Example: if an announcement
            // is present but the handler returns false, the result is false and the dialog is
            // still shown.
            val isShouldBeHandledAsAnnouncement =
                error.announcement != null && proposalErrorUseCase.handleAnnouncementError(
                    viewModel,
                    error
                )
            // This is read fresh for each error from the holder's current value. A null state
            // makes the comparison false, so the dialog is told the transaction is not empty.
            val isTransactionEmpty =
                rideCappingBannerDataSource.state.value?.circleState == RideCappingIndicatorCircleState.EMPTY

            // an error handled as an announcement gets no proposal error dialog
            if (!isShouldBeHandledAsAnnouncement) {
                proposalDialogNavigator.showProposalError(error, isTransactionEmpty)
            }
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
