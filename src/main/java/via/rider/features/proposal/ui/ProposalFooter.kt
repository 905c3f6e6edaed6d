/*
 * Builds the footer of the ride proposal screen as two rows and a bottom spacer. The top row holds
 * an optional payment chip and a passenger indicator, which a weighted spacer pushes to the far
 * end. The bottom row holds the book button and, when scheduling is enabled, a schedule button.
 * ProposalFooter is the entry point and calls the smaller composables below. Tapping the schedule
 * button leaves composition through showTimeslotsPickerDrawerScreen, which asks the drawer router
 * for the booking flow and then tracks a click log.
 */
package via.rider.features.proposal.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.ChipType
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.molecule.PlexIconChip
import via.rider.analytics.logs.trip.ScheduleRideClickLog
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.common.ui.PassengerChip
import via.rider.features.extra_passengers.state.IdlePassengersState
import via.rider.features.extra_passengers.state.PassengersState
import via.rider.features.payment_methods.model.PaymentMethodUiModel
import via.rider.features.proposal.model.ProposalScheduleModel
import via.rider.model.ScreenAnalytics
import via.rider.util.ResourceIdUtils
import via.rider.util.TextTruncate
import via.rider.util.passengers.PassengerCountFormatter
import ridewithvia.mts.maricopamet.R

/**
 * Picks between two looks for the passenger count. Any state other than IdlePassengersState gets a
 * chip with a static chevron, and an idle state gets the plain icon-and-number row. In the chip,
 * passengerCount is passed twice: once to choose the plural form and once as the format argument,
 * so a count of 3 picks the plural branch and fills in 3.
 */
@Composable
private fun PassengerChipComposable(
    passengerActionState: PassengersState,
    passengerCount: Int
) {
    if (passengerActionState !is IdlePassengersState) {
        PassengerChip(
            modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.chipSpacing, vertical = 0.dp),
            label = pluralStringResource(
                R.plurals.numberOfPassengers,
                passengerCount,
                passengerCount
            ),
            showPassengerIcon = false,
            showStaticChevron = true,
            isSelected = false
        )
    } else {
        PassengerCountItem(passengerCount)
    }
}

/**
 * Draws the passenger icon, then the bare count as text. The icon's end padding uses the chip
 * spacing so the number sits close to it.
 */
@Composable
fun PassengerCountItem(passengerCount: Int) {
    Row(
        modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.itemSpacing, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        PlexIconFromResource(
            resourceId = R.drawable.ic_passenger,
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = ViaDesignSystemTheme.dimensions.chipSpacing,
                bottom = 0.dp
            )
        )
        Text(
            text = passengerCount.toString(),
            modifier = Modifier.semantics {
                // Screen readers hear the formatted phrase from PassengerCountFormatter instead of
                // the bare digit; the false flag is passed through unchanged.
                contentDescription =
                    PassengerCountFormatter.formatPassengerCount(
                        passengerCount, false
                    )
            },
            color = ViaDesignSystemTheme.colors.textPrimary,
            style = ViaDesignSystemTheme.labels.body,
        )
    }
}

/**
 * A null onClick drives three things together: the chip type becomes DISABLED, the icon is hidden,
 * and an empty lambda is passed because PlexIconChip needs a non-null handler.
 */
@Composable
fun PaymentChip(
    currentPaymentMethod: PaymentMethodUiModel,
    onClick: (() -> Unit)?
) {
    // The visible text is cut by TextTruncate with a limit of 10 and also ellipsized to one line.
    // The talkback label uses the full label and is null when the method has no label.
    PlexIconChip(
        modifier = Modifier.semantics { },
        type = if (onClick != null) ChipType.ENABLED else ChipType.DISABLED,
        iconRes = currentPaymentMethod.typeIcon,
        text = TextTruncate.truncateLabel(currentPaymentMethod.label, 10),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        showIcon = onClick != null,
        onClick = onClick ?: { },
        talkbackLabel = currentPaymentMethod.label?.let { label ->
            stringResource(R.string.talkback_payment_method_chip, label)
        }
    )
}

/**
 * paymentOnClick defaults to an empty lambda, so the payment chip is enabled unless a caller
 * passes null explicitly. A null isConfirmButtonEnabled leaves the book button enabled. A null
 * buttonText removes the book button, but the schedule button is still shown.
 */
@Composable
fun ProposalFooter(
    modifier: Modifier = Modifier,
    currentPaymentMethod: PaymentMethodUiModel?,
    passengerCount: Int,
    passengerActionState: PassengersState,
    proposalScheduleModel: ProposalScheduleModel,
    buttonText: String?,
    paymentOnClick: (() -> Unit)? = {},
    buttonOnClick: () -> Unit = {},
    isConfirmButtonEnabled: State<Boolean>? = null,
    shouldShowTimer: State<Boolean>? = null,
    timerAnimationTime: Int,
    timerProgressStartValue: Float = 1.0f
) {
    // The context is read here because LocalContext is only available in composable scope. The
    // schedule button's click lambda later uses it to reach the drawer router.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .semantics { }
            .background(ViaDesignSystemTheme.colors.backgroundPrimary)
            .padding(horizontal = ViaDesignSystemTheme.dimensions.contentSpacing, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = ViaDesignSystemTheme.dimensions.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // With no current payment method the chip is skipped entirely, and the weighted spacer
            // still keeps the passenger indicator at the row's end.
            currentPaymentMethod?.let {
                PaymentChip(it, paymentOnClick)
            }
            // Weight 1f takes all the width the chips leave over, so the passenger indicator is
            // pushed to the end of the row.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            PassengerChipComposable(passengerActionState, passengerCount)
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            buttonText?.let {
                // weight(1f) lets the book button fill the width left after the spacer and the
                // schedule button, which wraps its own content. Reading
                // isConfirmButtonEnabled.value here subscribes ProposalFooter, so it recomposes
                // when that state changes. shouldShowTimer is passed on as a State rather than a
                // plain value.
                PlexCtaButton(
                    text = it,
                    secondaryText = proposalScheduleModel.proposalButtonSecondaryText,
                    textPaddingValues = PaddingValues(
                        horizontal = ViaDesignSystemTheme.dimensions.buttonSpacing,
                        // Less vertical room is left when a secondary line is shown
                        vertical = if (proposalScheduleModel.proposalButtonSecondaryText != null) {
                            ViaDesignSystemTheme.dimensions.itemSpacing
                        } else {
                            ViaDesignSystemTheme.dimensions.contentSpacing
                        }
                    ),
                    modifier = Modifier
                        .semantics { }
                        .testTag(ResourceIdUtils.resourceIdPrefix + "proposalBookRide")
                        .weight(1f),
                    onClick = buttonOnClick,
                    colors = CtaButtonDefaults.primaryButtonColors(),
                    shouldShowTimer = shouldShowTimer,
                    timerAnimationTime = timerAnimationTime,
                    timerProgressStartValue = timerProgressStartValue,
                    enabled = isConfirmButtonEnabled?.value ?: true
                )
            }
            // This gap is added even when the schedule button is not shown.
            Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.itemSpacing))
            if (proposalScheduleModel.isSchedulingEnabled) {
                ProposalScheduleButton(proposalScheduleModel, context)
            }
        }
        Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.bottomSpacing))
    }
}

/**
 * A secondary-coloured button that wraps its content around the calendar icon. Its talkback text
 * is built from the model's text, and a tap opens the timeslot drawer through the context captured
 * by ProposalFooter.
 */
@Composable
private fun ProposalScheduleButton(proposalScheduleModel: ProposalScheduleModel, context: Context) {
    PlexCtaButton(
        composableContent = { scheduleComposable(proposalScheduleModel) },
        wrapContent = true,
        colors = CtaButtonDefaults.secondaryButtonColors(),
        contentDescription = stringResource(R.string.talkback_time_and_date_chip, proposalScheduleModel.text),
        onClick = { showTimeslotsPickerDrawerScreen(context) }
    )
}

/**
 * A Box stacks its children, so the badge is drawn over the bottom-end corner of the 24dp calendar
 * icon. The badge appears only when the schedule is not for now.
 */
@Composable
private fun scheduleComposable(proposalScheduleModel: ProposalScheduleModel) {
    Box {
        PlexIconFromResource(
            resourceId = R.drawable.ic_plex_date,
            modifier = Modifier.size(24.dp),
            tint = ViaDesignSystemTheme.colors.iconPrimary
        )
        if (!proposalScheduleModel.isScheduledForNow) {
            ModifiedScheduleBadge(modifier = Modifier.align(Alignment.BottomEnd))
        }
    }
}

// Small dot marking a schedule that is not "now"
@Composable
fun ModifiedScheduleBadge(modifier: Modifier = Modifier) {
    // An 8dp dot with a 4dp dot centred inside it. Each corner radius equals its box's side, which
    // is more than half the side, so both shapes come out as circles. The outer TopStart alignment
    // is overridden by the inner box's align(Center).
    Box(
        modifier = modifier
            .size(8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(ViaDesignSystemTheme.colors.badgeBackground),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .size(4.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(ViaDesignSystemTheme.colors.badgeForeground)
                .align(Alignment.Center)
        )
    }
}

/**
 * A plain function, not a composable, so it can run from a click lambda. It fetches the router
 * with the application context and opens the booking flow from the ProposalsFooter entry point. It
 * passes a callback that shows the proposal again.
 */
fun showTimeslotsPickerDrawerScreen(context: Context) {
    val drawerRouter = DrawerRouterProvider.getDrawerRouter(context.applicationContext)
    drawerRouter.showBookingFlow(BookingFlowEntrypoint.ProposalsFooter) {
        drawerRouter.showProposal()
    }
    // The click is logged against the Proposal screen right after the booking flow is requested,
    // whether or not the callback has run yet.
    ScheduleRideClickLog(ScreenAnalytics.Proposal).track()
}
