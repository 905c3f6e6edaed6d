/*
 * Renders the bottom part of a proposal card: an optional price-change note above one row that
 * splits the width between trip timing on the left and pricing on the right. ProposalCardFooter
 * passes the same ProposalCardUIModel to PriceChangeReasonText, TripTimeRow and TripPriceRow. Each
 * text comes from a nullable field of that model and is skipped when the field is null.
 * TripTimeRow and TripPriceRow emit extra nodes after their FlowRow with no wrapping container, so
 * those spacers and the selection arrow become direct children of the footer Row.
 */
package via.rider.features.proposal.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import via.rider.features.proposal.model.ProposalCardUIModel
import ridewithvia.mts.maricopamet.R

@Composable
fun PriceChangeReasonText(proposalCardUIModel: ProposalCardUIModel) {
    // The text appears whenever the reason is non-null, even if it is an empty string.
    proposalCardUIModel.priceChangeReason?.let {
        Text(
            text = proposalCardUIModel.priceChangeReason,
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.colors.textAccent,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = DesignSystemTheme.labels.captionStrong,
        )
    }

    // This check is stricter than the one above, so an empty reason still composes an empty text
    // but gets no XLarge gap after it, while a null reason gets neither.
    if (!proposalCardUIModel.priceChangeReason.isNullOrEmpty()) {
        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacingXLarge))
    }
}

@Composable
internal fun ProposalCardFooter(
    proposalCardUIModel: ProposalCardUIModel,
    isSelected: Boolean,
) {
    Column(
        modifier = Modifier.padding(top = DesignSystemTheme.dimensions.spacingSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PriceChangeReasonText(proposalCardUIModel = proposalCardUIModel)
        // Row measures the unweighted children first, including TripPriceRow capped at 250.dp and
        // the nodes the two rows emit outside their FlowRows. TripTimeRow has weight(1f), so it
        // then receives all the width that is left.
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            TripTimeRow(
                proposalCardUIModel = proposalCardUIModel,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = DesignSystemTheme.dimensions.spacingMedium),
            )
            TripPriceRow(
                proposalCardUIModel = proposalCardUIModel,
                modifier = Modifier
                    .widthIn(max = 250.dp)
                    .wrapContentSize()
                    .padding(start = DesignSystemTheme.dimensions.spacingMedium),
                isSelected = isSelected,
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TripPriceRow(
    proposalCardUIModel: ProposalCardUIModel,
    modifier: Modifier,
    isSelected: Boolean,
) {
    // Items wrap onto further lines when they do not fit the width the caller allows, so a long
    // price or toll label moves later items down rather than being cut off at the edge.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalArrangement = Arrangement.Center,
    ) {
        Row {
            // The original cost is drawn in tertiary colour with a line through it, so it reads as
            // the old price next to actualRideCost.
            proposalCardUIModel.originalRideCost?.let {
                Text(
                    text = proposalCardUIModel.originalRideCost,
                    color = DesignSystemTheme.colors.textTertiary,
                    style =
                        DesignSystemTheme.labels
                            .captionStrong
                            .copy(
                                fontWeight = FontWeight.W400,
                                textDecoration = TextDecoration.LineThrough,
                            ),
                )
            }
        }

        proposalCardUIModel.actualRideCost?.let {
            // Screen readers hear the total-price label string joined directly to the cost,
            // instead of only the bare amount shown on screen.
            val totalPrice = stringResource(R.string.history_details_total_pre_ride) + proposalCardUIModel.actualRideCost
            // The 4.dp start padding separates this price from the struck-through original cost.
            // It drops to 0 when there is no original cost, so a lone price sits flush at the end.
            Text(
                text = proposalCardUIModel.actualRideCost,
                modifier =
                    Modifier
                        .semantics { contentDescription = totalPrice }
                        .padding(
                            start = if (proposalCardUIModel.originalRideCost != null) 4.dp else 0.dp,
                        ),
                color = DesignSystemTheme.colors.textPrimary,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = DesignSystemTheme.labels.headline,
            )
        }
        proposalCardUIModel.tollPrice?.let {
            Text(
                text = it,
                color = DesignSystemTheme.colors.textPrimary,
                style = DesignSystemTheme.labels.caption,
            )
        }
    }

    // These nodes follow the FlowRow with no container, so they land in the caller's Row and put
    // the arrow to the right of the price block, on the selected card only.
    if (isSelected) {
        Spacer(Modifier.width(DesignSystemTheme.dimensions.spacingXSmall))
        Box(contentAlignment = Alignment.CenterEnd) {
            PlexIconFromResource(
                resourceId = R.drawable.ic_proposal_arrow,
                modifier = Modifier.size(DesignSystemTheme.dimensions.spacingMedium),
            )
        }
    }
}

/**
 * Displays the trip duration and arrival time row.
 *
 * @param proposalCardUIModel The data model containing the trip duration and arrival time.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TripTimeRow(
    proposalCardUIModel: ProposalCardUIModel,
    modifier: Modifier = Modifier,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Center,
    ) {
        // The divider dot is nested inside the duration block, so it appears only when both
        // duration and arrival time exist. Either value on its own shows just its text with no
        // separator.
        proposalCardUIModel.totalTripDuration?.let {
            Text(
                text = it,
                color = DesignSystemTheme.colors.textPrimary,
                style = DesignSystemTheme.labels.caption,
            )

            proposalCardUIModel.arrivalTime?.let {
                PlexIconFromResource(
                    resourceId = R.drawable.ic_ellipse_divider,
                    modifier =
                        Modifier
                            .padding(
                                start = DesignSystemTheme.dimensions.spacingXSmall,
                                end = DesignSystemTheme.dimensions.spacingXSmall,
                            ).align(Alignment.CenterVertically),
                    tint = DesignSystemTheme.colors.iconSecondary,
                )
            }
        }

        proposalCardUIModel.arrivalTime?.let {
            Text(
                text = it,
                color = DesignSystemTheme.colors.textPrimary,
                style = DesignSystemTheme.labels.caption,
            )
        }
    }

    // This spacer is also emitted into the caller's Row. It adds a Large gap after the time block
    // when an arrival time or actual cost is present. For example, when both are null there is no
    // gap, even if a duration is shown.
    if (proposalCardUIModel.arrivalTime != null || proposalCardUIModel.actualRideCost != null) {
        Spacer(Modifier.width(DesignSystemTheme.dimensions.spacingLarge))
    }
}
