/*
 * Draws the proposal drawer's list and supplies the same content for measuring.
 * ProposalDrawerContent collects the selected id, walks the sections in the map's order, writes
 * each section's title when it has one, and hands every item to ProposalListItem. ProposalListItem
 * picks a proposal card or an unavailable-provider card by the item's type.
 * ProposalDrawerMeasureUtil builds the list with no selection and empty handlers, and the footer
 * from its parameters, so both can be sized without reacting to taps.
 */
package via.rider.features.proposal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCard
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ridewithvia.mts.maricopamet.R
import via.rider.components.passengers.ExtraPassengersViewModel
import via.rider.features.payment_methods.model.PaymentMethodUiModel
import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.features.proposal.model.ProposalId
import via.rider.features.proposal.model.ProposalItem
import via.rider.features.proposal.model.ProposalScheduleModel
import via.rider.features.proposal.model.ProposalsBySectionMap
import via.rider.features.proposal.model.UnavailableProviderItem

/**
 * The proposals list of the proposal drawer: each section's title followed by its items, a card
 * per proposal and a provider card per unavailable provider. The card whose id is the selected one
 * is drawn as selected.
 */
@Composable
fun ProposalDrawerContent(
    proposalSectionsState: ProposalsBySectionMap,
    selectedProposalIdFlow: StateFlow<ProposalId?>,
    onProposalClick: (ProposalCardUIModel) -> Unit,
    onPriceBreakdownClick: (ProposalCardUIModel) -> Unit,
    onUnavailableProviderClick: (String) -> Unit,
) {
    // collectAsState recomposes the list whenever the selected id changes, which moves the
    // highlighted border.
    val selectedProposalId by selectedProposalIdFlow.collectAsState()
    Column(
        modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.screenPadding),
        verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.itemSpacing),
    ) {
        proposalSectionsState.forEach { (section, items) ->
            section.title?.let {
                Text(text = it, style = ViaDesignSystemTheme.labels.subtitleStyle)
            }
            // The null check stops items without an id, such as unavailable providers, from
            // counting as selected while no proposal is selected, when both sides would be null.
            items.forEach { item ->
                ProposalListItem(
                    item = item,
                    isSelected = item.proposalId != null && item.proposalId == selectedProposalId,
                    onProposalClick = onProposalClick,
                    onPriceBreakdownClick = onPriceBreakdownClick,
                    onUnavailableProviderClick = onUnavailableProviderClick,
                )
            }
        }
    }
}

@Composable
private fun ProposalListItem(
    item: ProposalItem,
    isSelected: Boolean,
    onProposalClick: (ProposalCardUIModel) -> Unit,
    onPriceBreakdownClick: (ProposalCardUIModel) -> Unit,
    onUnavailableProviderClick: (String) -> Unit,
) {
    // A selected proposal card's border switches to the primary text colour. Tapping the card
    // reports the card itself, and the breakdown link reports the same card to its own handler.
    when (item) {
        is ProposalCardUIModel ->
            PlexCard(
                borderColor =
                    if (isSelected) ViaDesignSystemTheme.colors.primaryText() else ViaDesignSystemTheme.colors.cardBorder,
                onClick = { onProposalClick(item) },
            ) {
                Column(modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.screenPadding)) {
                    ProposalCardFooter(proposalCardUIModel = item, isSelected = isSelected)
                    // The breakdown link is offered only on cards whose proposal has one.
                    if (item.shouldShowPriceBreakdown) {
                        // The link has its own clickable inside the clickable card, and a tap on
                        // it runs onPriceBreakdownClick with this card.
                        Text(
                            text = stringResource(R.string.price_breakdown),
                            style = ViaDesignSystemTheme.labels.contentStyle,
                            modifier = Modifier.clickable { onPriceBreakdownClick(item) },
                        )
                    }
                }
            }

        is UnavailableProviderItem ->
            UnavailableProviderCard(model = item, buttonAction = onUnavailableProviderClick)
    }
}

/**
 * What the proposal drawer measures before it renders: the proposals list under "list" (the
 * drawer's height follows it) and the footer's first row under "footer".
 */
object ProposalDrawerMeasureUtil {
    /**
     * Each map entry is a composable lambda, so nothing is composed until a caller runs it.
     */
    fun measure(
        proposalSectionsState: ProposalsBySectionMap,
        paymentMethodState: PaymentMethodUiModel?,
        schedule: ProposalScheduleModel,
        extraPassengersViewModel: ExtraPassengersViewModel,
    ): Map<String, @Composable () -> Unit> =
        mapOf(
            "list" to @Composable {
                // A fresh MutableStateFlow(null) means no card is drawn as selected, and the empty
                // handlers make taps do nothing in this measured copy.
                ProposalDrawerContent(
                    proposalSectionsState = proposalSectionsState,
                    selectedProposalIdFlow = MutableStateFlow(null),
                    onProposalClick = {},
                    onPriceBreakdownClick = {},
                    onUnavailableProviderClick = {},
                )
            },
            "footer" to @Composable {
                // The footer is built with one passenger, empty button text and a zero timer
                // animation time. The payment method, the passenger selection state and the
                // schedule come from the caller.
                ProposalFooter(
                    currentPaymentMethod = paymentMethodState,
                    passengerCount = 1,
                    passengerActionState = extraPassengersViewModel.getPassengerSelectionState(),
                    proposalScheduleModel = schedule,
                    buttonText = "",
                    timerAnimationTime = 0,
                )
            },
        )
}
