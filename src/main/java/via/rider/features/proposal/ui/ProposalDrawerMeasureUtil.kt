package via.rider.features.proposal.ui

import androidx.compose.runtime.Composable
import via.rider.components.passengers.ExtraPassengersViewModel
import via.rider.features.payment_methods.model.PaymentMethodUiModel
import via.rider.features.proposal.model.ProposalScheduleModel
import via.rider.features.proposal.model.ProposalsBySectionMap

/**
 * What the proposals drawer measures before it renders: the "list" slot (the first proposal card,
 * which sets the drawer's visible height) and the "footer" slot, built from the same inputs as
 * the rendered footer.
 */
internal object ProposalDrawerMeasureUtil {
    fun measure(
        proposalSectionsState: ProposalsBySectionMap,
        paymentMethodState: PaymentMethodUiModel?,
        schedule: ProposalScheduleModel,
        extraPassengersViewModel: ExtraPassengersViewModel,
    ): Map<String, @Composable () -> Unit> =
        mapOf(
            "list" to @Composable {
                proposalSectionsState.getFirstProposalCard()?.let {
                    ProposalCard(proposalCardUIModel = it, isSelected = true, onClick = {}, onPriceBreakdownClick = {})
                }
            },
            "footer" to @Composable {
                ProposalFooter(
                    currentPaymentMethod = paymentMethodState,
                    passengerCount = extraPassengersViewModel.getPassengerCount(),
                    passengerActionState = extraPassengersViewModel.getPassengerSelectionState(),
                    proposalScheduleModel = schedule,
                    buttonText = null,
                    timerAnimationTime = 0,
                )
            },
        )
}
