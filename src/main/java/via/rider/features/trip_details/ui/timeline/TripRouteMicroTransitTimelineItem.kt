/*
 * Draws one microtransit leg of a trip route as a card with a pickup row, a drop-off row and,
 * depending on ride status, an action bar. The stateful TripRouteMicroTransitTimelineItem overload
 * gets three view models, collects the current payment method as state and passes everything to
 * the stateless overload. That overload composes LegPickup, LegDropOff and RideActionBar in that
 * order inside a PlexCard. Each row uses intrinsic max height, so its 56dp timeline column
 * stretches to match the text beside it. Driver details, the QR button, the call chip and the
 * high-demand label appear only when the leg model supplies the matching fields or flags.
 */
@file:OptIn(ExperimentalGlideComposeApi::class)

package via.rider.features.trip_details.ui.timeline

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.ChipType
import com.pelvevan.design_system.atom.DividerOrientation
import com.pelvevan.design_system.atom.PlexCard
import com.pelvevan.design_system.atom.PlexCardShadowDefaults
import com.pelvevan.design_system.atom.PlexChip
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.atom.badge.PlexBadge
import com.pelvevan.design_system.extension.applyIf
import com.pelvevan.design_system.molecule.PlexCell
import com.pelvevan.design_system.plexTripRouteCardShadow
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.eventbus.event.SupplierEvent
import via.rider.features.common.ui.CircleOptionsButton
import via.rider.features.common.ui.PassengerChip
import via.rider.features.common.ui.TimeOrLiveETA
import via.rider.features.dialog.DialogManagerEntryPoint
import via.rider.features.edit_ride_in_wfr.EditRideInWfrDialog
import via.rider.features.payment_methods.model.PaymentMethodUiModel
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel
import via.rider.features.proposal.analytics.AnalyticsProposalData
import via.rider.features.proposal.ui.PaymentChip
import via.rider.features.share_my_ride.analytics.ShareMyRideClickEvent
import via.rider.features.share_my_ride.ui.ShareMyRideButton
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel
import via.rider.features.trip_details.model.DriverDetailsUiModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.trip_details.ui.TripLegLabel
import via.rider.features.trip_details.ui.showLegDialog
import via.rider.frontend.entity.ride.RideStatus
import via.rider.util.findFragmentActivity
import via.rider.util.passengers.PassengerCountFormatter
import via.rider.viewmodel.ProposalViewModel
import kotlin.math.roundToInt

/**
 * Shows the driver header and then the vehicle type, vehicle number and plate rows, each only when
 * its value is present. An optional QR button sits on the right, and the block ends with a divider
 * framed by two spacers that separates it from the drop-off cell below.
 */
@Composable
private fun DriverDetails(driverDetailsUiModel: DriverDetailsUiModel, onQrCodeClick: (() -> Unit)? = null) {

    Column(modifier = Modifier.padding(end = ViaDesignSystemTheme.dimensions.spacingMd)) {
        DriverDetailsHeader(driverDetailsUiModel)

        Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacingSm))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column all width left over, so with SpaceBetween the QR
            // button stays pinned to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                // The row is drawn for any non-null car model, including an empty string.
                driverDetailsUiModel.carModel?.let {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.vehicle_type),
                            color = ViaDesignSystemTheme.colors.textPrimary,
                            style = ViaDesignSystemTheme.labels.bodyStyle
                        )

                        // This row uses the wider spacingXxl gap between label and value, while
                        // the number and plate rows use spacingSm.
                        Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacingXxl))
                        Text(
                            text = it,
                            color = ViaDesignSystemTheme.colors.textSecondary,
                            style = ViaDesignSystemTheme.labels.bodyStyle
                        )

                    }

                }
                // This spacer is added even when carModel is null, so the gap above the vehicle
                // number is always there.
                Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacingSm))
                // Unlike carModel and plateNumber, which render whenever they are non-null, the
                // vehicle number row is also skipped for an empty string.
                if (!driverDetailsUiModel.vehicleNumber.isNullOrEmpty()) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.vehicle_number),
                            color = ViaDesignSystemTheme.colors.textPrimary,
                            style = ViaDesignSystemTheme.labels.bodyStyle
                        )

                        Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacingSm))
                        Text(
                            text = driverDetailsUiModel.vehicleNumber,
                            color = ViaDesignSystemTheme.colors.textSecondary,
                            style = ViaDesignSystemTheme.labels.bodyStyle
                        )

                    }
                }
                // Like carModel, the plate row is drawn for an empty string as well as for any
                // other non-null value.
                driverDetailsUiModel.plateNumber?.let {

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.plate_number),
                            color = ViaDesignSystemTheme.colors.textPrimary,
                            style = ViaDesignSystemTheme.labels.bodyStyle
                        )

                        Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacingSm))
                        Text(
                            text = it,
                            color = ViaDesignSystemTheme.colors.textSecondary,
                            style = ViaDesignSystemTheme.labels.bodyStyle
                        )

                    }
                }
            }
            // The button appears only when a handler is passed. LegDropOff passes one only when
            // leg.showQrCode is true.
            if (onQrCodeClick != null) {
                qrCodeButton(onClick = onQrCodeClick)
            }
        }

        Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacingXl))
        PlexDivider(dividerOrientation = DividerOrientation.Horizontal)
        Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.spacingXl))
    }
}

/**
 * Renders nothing when driverName is null. Otherwise it draws a row with the avatar, the name and,
 * optionally, a call chip pushed to the row's end.
 */
@Composable
private fun DriverDetailsHeader(driverDetailsUiModel: DriverDetailsUiModel) {
    driverDetailsUiModel.driverName?.let { driverDetailsName ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current

            // The image string is parsed into a Uri for Glide. The same driver icon is shown while
            // loading and on failure, clipped to a 36dp circle with a 1dp border.
            GlideImage(
                model = driverDetailsUiModel.driverImage?.let { uri ->
                    Uri.parse(
                        uri
                    )
                },
                contentDescription = stringResource(
                    R.string.talkback_wait_for_ride_driver_name,
                    driverDetailsUiModel.driverName
                ),
                modifier = Modifier
                    .height(36.dp)
                    .width(36.dp)
                    .clip(CircleShape)
                    .border(
                        width = 1.dp,
                        color = ViaDesignSystemTheme.colors.borderColor,
                        shape = CircleShape
                    ),
                loading = placeholder(painterResource(R.drawable.ic_driver_plex)),
                failure = placeholder(painterResource(R.drawable.ic_driver_plex))

            ) {
                // Sets the Glide request's size to 36 converted by dpToPx and rounded with
                // roundToInt, matching the 36dp box.
                it.override(
                    com.pelvevan.design_system.helpers.DesignDimensions.dpToPx(context, 36f).roundToInt()
                )
            }

            Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacingXxl))

            Text(
                text = driverDetailsName,
                style = ViaDesignSystemTheme.labels.bodyStyle,
            )
            // This weighted spacer takes up the free width so the call chip lands at the far end.
            Spacer(modifier = Modifier.weight(1f))
            // The call chip is shown only when the phone number is masked. Tapping it posts a
            // SupplierEvent with rideSupplier on the application event bus, so the composable
            // itself starts no call.
            if (driverDetailsUiModel.isPhoneNumberMasked) {
                PlexChip(
                    onClick = {
                        ViaRiderApplication.getInstance().eventBus.post(
                            SupplierEvent(
                                driverDetailsUiModel.rideSupplier
                            )
                        )
                    },
                    contentDescription = stringResource(id = R.string.talkback_wait_for_ride_call),
                    modifier = Modifier
                        .size(36.dp)
                        .semantics(properties = TripRouteMicroTransitTimelineItemDriverDetailsHeaderClosure1x1x2),
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_call),
                            contentDescription = null,
                        )
                    }
                )
            }
        }
    }
}

/**
 * End-aligned row holding only the share-my-ride button. RideActionBar uses it while the ride is
 * BOARDED.
 */
@Composable
private fun InRideActionBar(
    onShareMyRideClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = ViaDesignSystemTheme.dimensions.spacingXs,
                end = ViaDesignSystemTheme.dimensions.spacingMd,
            ),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShareMyRideButton(onShareMyRideClick)
    }
}

/**
 * Drop-off half of the card: a grey timeline ending in a circle, then optional driver details,
 * then a cell with instructions, a label and the ETA.
 */
@Composable
private fun LegDropOff(leg: TripRouteViaLegUIModel) {

    // A local composable, so the short and long ETA branches below share one trimmed caption style
    // and end padding.
    @Composable
    fun dropoffEtaTextView(dropOffETA: String) {
        Text(
            text = dropOffETA.trim(),
            modifier = Modifier.padding(end = ViaDesignSystemTheme.dimensions.spacingMd),
            color = ViaDesignSystemTheme.colors.textSecondary,
            style = ViaDesignSystemTheme.labels.captionStyle
        )
    }
    // Intrinsic max height makes the row as tall as its tallest child. That bounded height lets
    // the weighted line in VerticalTimeLine stretch down to the circle.
    Row(
        modifier = Modifier.height(intrinsicSize = IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        VerticalTimeLine()

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Driver details are placed above the drop-off cell only when the leg has them.
            leg.driverDetailsUiModel?.let {
                DriverDetails(
                    it,
                    onQrCodeClick = if (leg.showQrCode) TripRouteMicroTransitTimelineItemLegDropOffClosure1x1x1x1 else null
                )
            }
            // The trailing slot holds the ETA, the title holds the trimmed instructions and the
            // label holds the trimmed drop-off label; each is empty when its field is null.
            PlexCell(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.Top,
                contentPadding = PaddingValues(ViaDesignSystemTheme.dimensions.spacingLg),
                leadingViewPadding = PaddingValues(ViaDesignSystemTheme.dimensions.spacingLg),
                trailing = {
                    leg.dropoffEta?.let { dropOffETA ->

                        // Long ETA texts take the remaining column height
                        if (dropOffETA.length > 30) {
                            // For example, a 31-character ETA goes inside this weighted column,
                            // while one of 30 characters or fewer is placed directly in the
                            // trailing slot.
                            Column(modifier = Modifier.weight(1f)) {
                                dropoffEtaTextView(dropOffETA)
                            }
                        } else {
                            dropoffEtaTextView(dropOffETA)
                        }
                    }
                },
                title = {
                    leg.dropoffInstructions?.let { dropOffInstructions ->
                        Text(
                            text = dropOffInstructions.trim(),
                            modifier = Modifier.applyIf(
                                leg.driverDetailsUiModel == null,
                                TripRouteMicroTransitTimelineItemLegDropOffClosure1x1x3x1x1
                            ),
                            color = ViaDesignSystemTheme.colors.textPrimary,
                            style = ViaDesignSystemTheme.labels.bodyStyle,
                        )
                    }
                },
                label = {
                    leg.dropoffLabel?.let { dropOffLabel ->
                        Text(
                            text = dropOffLabel.trim(),
                            color = ViaDesignSystemTheme.colors.textSecondary,
                            style = ViaDesignSystemTheme.labels.captionStyle,
                        )
                    }
                }
            )
        }
    }
}

/**
 * Pickup half of the card: a van icon over a primary-colored line, then a cell with the pickup
 * ETA, the partner badge and, when it applies, a high-demand label.
 */
@Composable
private fun LegPickup(
    leg: TripRouteViaLegUIModel,
    analyticsData: AnalyticsProposalData?
) {
    // The screen width in dp is read here so the live-ETA modifier below can be remembered per
    // width.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    Row(
        modifier = Modifier.height(intrinsicSize = IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Uses the van icon and the theme's primary color, unlike the grey line on the drop-off
        // side.
        TransportationTimeLineVerticalLine(
            id = R.drawable.ic_van_journey,
            color = ViaDesignSystemTheme.colors.primaryColor
        )

        Column(
            modifier = Modifier
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 18dp top padding is set just on this cell.
            PlexCell(
                verticalAlignment = Alignment.Top,
                contentPadding = PaddingValues(top = 18.dp),
                trailing = {
                    Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacingSm))
                    leg.pickupEta?.let { etaValue ->
                        TimeOrLiveETA(
                            modifier = Modifier.applyIf(
                                leg.showPickupLiveIcon == true,
                                remember(screenWidth) {
                                    // Wrapped in remember keyed on screenWidth, so it is rebuilt
                                    // only when the width changes, such as on rotation, not on
                                    // every recomposition. applyIf uses it only when
                                    // showPickupLiveIcon is true; a null flag counts as false.
                                    TripRouteMicroTransitTimelineItemLegPickupClosure1x1x1x1x1x1(screenWidth)
                                }
                            ),
                            time = etaValue,
                            isLiveETA = leg.showPickupLiveIcon == true,
                        )
                    }
                },
                title = {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The badge's talkback description is formatted with the app name string.
                        PlexBadge(
                            bannerResourceId = R.drawable.ic_partner_proposal_square_main,
                            bannerContentDescription = stringResource(
                                R.string.talkback_via_leg_preview,
                                stringResource(via.rider.infra.R.string.app_name)
                            ),
                            modifier = Modifier.clip(RoundedCornerShape(4.dp))
                        )
                        Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacingXxl))
                        // The label shows only for a high-demand leg that has no ride state yet.
                        // Once rideState is set, for example ACCEPTED, the label is hidden.
                        if (leg.isHighDemand && leg.rideState == null) {
                            TripLegLabel(
                                title = stringResource(R.string.high_demand),
                                color = ViaDesignSystemTheme.colors.warningColor,
                                iconRes = R.drawable.ic_plex_warning,
                                onClick = TripRouteMicroTransitTimelineItemLegPickupClosure1x1x2x1x1(analyticsData)
                            )
                        }
                    }
                },
            )

        }
    }
}

/**
 * Picks the action bar from the leg's ride state. It draws nothing when trip options are not
 * allowed or when the state is neither ACCEPTED nor BOARDED.
 */
@Composable
private fun RideActionBar(
    leg: TripRouteViaLegUIModel,
    paymentMethodUiModel: PaymentMethodUiModel?,
    optionsOnClick: () -> Unit,
    onShareMyRideClick: () -> Unit
) {

    // This early return hides every action bar, including share-my-ride while boarded.
    if (!leg.allowShowingMicrotransitTripOptions) return

    // ACCEPTED gets the waiting-for-ride bar. The passenger chip gets a dialog handler only when
    // changing passengers and luggage is allowed, and even then onPassengerClickInWFR may return
    // null.
    if (leg.rideState == RideStatus.ACCEPTED) {
        WFRActionBar(
            paymentMethodUiModel,
            leg.numOfPassengers,
            passengerOnClick = if (leg.allowChangePassengersAndLuggageInWfr)
                onPassengerClickInWFR()
            else
                null,
            optionsOnClick = optionsOnClick
        )
    }
    // BOARDED gets only the share button. Since a state can't be both, at most one of the two bars
    // is drawn.
    if (leg.rideState == RideStatus.BOARDED) {
        InRideActionBar(onShareMyRideClick)
    }
}


/**
 * A 56dp-wide column with an icon on top and a line filling the remaining height. The line needs a
 * parent with bounded height, such as the intrinsic-height row in LegPickup.
 */
@Composable
fun TransportationTimeLineVerticalLine(@DrawableRes id: Int, color: Color) {
    Column(
        modifier = Modifier.width(56.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            painter = painterResource(id = id),
            contentDescription = null,
            modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.spacingMd),
            tint = ViaDesignSystemTheme.colors.iconColor
        )
        // Weight 1f stretches the line from under the icon to the bottom of the column.
        TimelineVerticalLine(color = color, modifier = Modifier.weight(1f))
    }
}

/**
 * Two concentric filled circles, the inner one in accentColor over the given color. For example,
 * outerSize 12dp with no innerSize gives a 6dp inner circle.
 */
@Composable
fun TransportationTimelineCircle(
    color: Color,
    outerSize: Dp,
    innerSize: Dp? = null,
) {
    // Inner circle defaults to half the outer size
    Box(contentAlignment = Alignment.Center) {
        Box(modifier = Modifier
            .size(outerSize)
            .background(color, shape = CircleShape))
        Box(modifier = Modifier
            .size(innerSize ?: outerSize.div(2))
            .background(ViaDesignSystemTheme.colors.accentColor, shape = CircleShape))
    }
}


/**
 * Stateful entry point. It gets its view models from the nearest ViewModelStoreOwner, so other
 * composables under that owner see the same instances, and it wires their actions into the
 * stateless overload.
 */
@Composable
fun TripRouteMicroTransitTimelineItem(
    leg: TripRouteViaLegUIModel
) {

    val proposalViewModel: ProposalViewModel = viewModel()
    val currentPaymentMethodViewModel: CurrentPaymentMethodViewModel = viewModel()
    val shareMyRideViewModel: ShareMyRideViewModel = viewModel()
    // The flow is collected with an initial null, so the first frames have no payment method and
    // WFRActionBar skips the payment chip until a value arrives.
    val currentPaymentMethodUiModel by currentPaymentMethodViewModel.uiModelFlow.collectAsState(null)
    val context = LocalContext.current
    // The options click sets setShowSectionHeader to true. The share click calls shareRide with
    // the context and then tracks a ShareMyRideClickEvent built from getRideId and 0.
    TripRouteMicroTransitTimelineItem(
        leg,
        currentPaymentMethodUiModel,
        { proposalViewModel.setShowSectionHeader(show = true) },
        { shareMyRideViewModel.shareRide(context); ShareMyRideClickEvent(shareMyRideViewModel.getRideId(), 0).track() },
        proposalViewModel.analyticsLog
    )
}

/**
 * Stateless overload. Every parameter except the leg has a default, so it can be called with only
 * a leg.
 */
@Composable
fun TripRouteMicroTransitTimelineItem(
    leg: TripRouteViaLegUIModel,
    paymentMethodUiModel: PaymentMethodUiModel? = null,
    optionsOnClick: () -> Unit = TripRouteMicroTransitTimelineItemTripRouteMicroTransitTimelineItemClosure4,
    onShareMyRideClick: () -> Unit = TripRouteMicroTransitTimelineItemTripRouteMicroTransitTimelineItemClosure5,
    analyticsData: AnalyticsProposalData? = null
) {
    // The clickable modifier has enabled set to false, so the card reacts to no taps while it
    // still carries Role.Image.
    PlexCard(
        modifier = Modifier
            .padding(horizontal = ViaDesignSystemTheme.dimensions.spacingMd)
            .plexTripRouteCardShadow(PlexCardShadowDefaults.shadow())
            .clickable(
                enabled = false,
                onClickLabel = null,
                role = Role.Image,
                onClick = TripRouteMicroTransitTimelineItemTripRouteMicroTransitTimelineItemClosure6
            ),
        content = {
            Column(modifier = Modifier.padding(bottom = ViaDesignSystemTheme.dimensions.spacingMd)) {
                // Calling pickup, then drop-off, then the action bar keeps the timeline reading
                // from top to bottom.
                LegPickup(leg, analyticsData)
                LegDropOff(leg)
                RideActionBar(leg, paymentMethodUiModel, optionsOnClick, onShareMyRideClick)
            }
        }
    )
}

/**
 * Drop-off timeline: a grey line weighted to fill the space above a 12dp circle, with a small
 * spacer below so the circle sits just above the row's bottom edge.
 */
@Composable
private fun VerticalTimeLine() {
    Column(
        modifier = Modifier.width(56.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        TimelineVerticalLine(
            color = ViaDesignSystemTheme.colors.lineColor,
            modifier = Modifier.weight(1f)
        )
        TransportationTimelineCircle(
            ViaDesignSystemTheme.colors.lineColor,
            outerSize = 12.dp,
        )
        Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.spacingSm))
    }
}

/**
 * Action bar shown while waiting for the ride. Its 56dp start padding matches the timeline column
 * width, so the chips line up with the cell text above.
 */
@Composable
private fun WFRActionBar(
    paymentMethodUiModel: PaymentMethodUiModel? = null,
    numOfPassengers: Int? = null,
    passengerOnClick: (() -> Unit)? = null,
    optionsOnClick: () -> Unit = TripRouteMicroTransitTimelineItemWFRActionBarClosure
) {

    Row(
        modifier = Modifier.padding(
            top = ViaDesignSystemTheme.dimensions.spacingMd,
            end = ViaDesignSystemTheme.dimensions.spacingMd,
            start = 56.dp
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The payment chip and its spacer are left out when no payment method is known yet.
        paymentMethodUiModel?.let {
            PaymentChip(it, null)
            Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacingXl))
        }
        // The count is shown as text, so 3 passengers displays as "3"; a null count hides the
        // chip.
        numOfPassengers?.let {
            PassengerChip(
                Modifier,
                it.toString(),
                showStaticChevron = false,
                isSelected = false,
                onClick = passengerOnClick ?: TripRouteMicroTransitTimelineItemWFRActionBarClosure2x2x1
            )
        }
        // This spacer takes the free width, pushing the options button to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        CircleOptionsButton(Modifier, optionsOnClick)
    }
}

/**
 * Marked composable because it reads LocalContext. It returns a handler that opens the edit-ride
 * dialog, or null when no FragmentActivity is found.
 */
@Composable
private fun onPassengerClickInWFR(): (() -> Unit)? {
    val context = LocalContext.current
    // Without a FragmentActivity there is no click handler, so the passenger chip stays disabled.
    val activity = context.findFragmentActivity() ?: return null
    return {
        // The dialog manager is obtained when the chip is clicked, not during composition.
        val dialogManager = DialogManagerEntryPoint.obtainDialogManager(activity)
        dialogManager.showComposeDialogFull(
            activity,
            EditRideInWfrDialog(activity)
        )
    }
}

/**
 * Reads the title and body strings from the application instance rather than a Compose context, so
 * it can be called outside composition, then passes them to showLegDialog.
 */
internal fun showHighDemandDialog() {
    val title = ViaRiderApplication.getInstance().getString(R.string.high_demand_dialog_title)
    val body = ViaRiderApplication.getInstance().getString(R.string.high_demand_dialog_body)
    showLegDialog(title = title, body = body)
}
