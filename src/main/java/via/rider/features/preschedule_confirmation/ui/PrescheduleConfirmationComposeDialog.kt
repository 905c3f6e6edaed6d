/*
 * Shows a bottom-sheet confirmation for a prescheduled ride, built on the dismissible Compose
 * dialog base class. Content() stacks an icon, a headline, an info card and up to two buttons, all
 * driven by the constructor values, which are fixed for the dialog's life. InfoCard() shows either
 * a free-text message or pickup date, time and location rows built by InfoItem(), plus an optional
 * disclaimer. PrimaryButton() and the final "done" button share one colour rule, so that only one
 * of them is normally drawn with the primary style.
 */
package via.rider.features.preschedule_confirmation.ui

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCard
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.ui.DisclaimerLabel
import via.rider.features.dialog.BottomSheetDialog
import via.rider.features.dialog.DismissibleComposeDialog
import via.rider.util.findFragmentActivity

/**
 * The constructor's context goes only to the superclass, with null as its second argument, and is
 * not stored as a field here; the nullable strings are each checked for null or blank before use,
 * so a caller may omit any of them.
 */
class PrescheduleConfirmationComposeDialog(
    context: Context,
    private val title: String?,
    private val proposalType: String?,
    private val proposalUUID: String?,
    private val canShowTripDetails: Boolean,
    private val message: String?,
    private val pickupStartMillis: Long?,
    private val pickupEndMillis: Long?,
    private val pickupLocation: String?,
    private val isBookReturn: Boolean,
    private val bookReturnButtonText: String?,
    private val showRecurringIntermodalDisclaimer: Boolean,
    private val dateTimeFormatters: DateTimeFormatters,
    private val onPrimaryButtonClick: () -> Unit,
    internal val onSecondaryButtonClick: () -> Unit,
    internal val onResetPickup: () -> Unit,
) : DismissibleComposeDialog(context, null) {

    /**
     * Each read returns the SECONDARY modal background.
     */
    val background: DrawerScreen.Modal.Background
        get() = DrawerScreen.Modal.Background.SECONDARY
    override val dialogTag: String
        get() = "dialog tag"
    /**
     * Each read builds a new shape with only the top two corners rounded, by 20dp.
     */
    val shape: RoundedCornerShape
        get() = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)

    @Composable
    override fun Content() {
        // The scrim is transparent, so the screen behind the sheet is not darkened; the Column is
        // padded at start, top and end only, leaving the bottom flush with the sheet.
        BottomSheetDialog(
            dismiss = PrescheduleConfirmationComposeDialogContentClosure,
            scrimColor = Color.Transparent,
            backgroundColor = ViaDesignSystemTheme.colors.surface,
            content = {
                Column(
                    modifier = Modifier.padding(
                        start = ViaDesignSystemTheme.dimensions.spacingDefault,
                        top = ViaDesignSystemTheme.dimensions.sheetTopPadding,
                        end = ViaDesignSystemTheme.dimensions.spacingDefault
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    PlexIconFromResource(
                        resourceId = R.drawable.prescheduling_confirmation_icon,
                        modifier = Modifier
                            .padding(top = ViaDesignSystemTheme.dimensions.iconTopPadding)
                            .size(48.dp),
                        tint = ViaDesignSystemTheme.colors.accent
                    )
                    // A null or whitespace-only title, such as "  ", fails isNotBlank and falls
                    // back to the default title resource.
                    Text(
                        modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.spacingDefault),
                        text = title?.takeIf(CharSequence::isNotBlank)
                            ?: stringResource(R.string.preschedule_confirmation_title),
                        color = ViaDesignSystemTheme.colors.textPrimary,
                        style = ViaDesignSystemTheme.labels.headline
                    )
                    InfoCard()
                    PrimaryButton(proposalUUID, proposalType, canShowTripDetails)
                    // The colour choice mirrors PrimaryButton: with isBookReturn and a non-empty
                    // return label, the return button is secondary and this one primary; with
                    // canShowTripDetails alone, trip details is primary and this one secondary;
                    // with neither flag, no other button is drawn and this one is primary.
                    PlexCtaButton(
                        modifier = Modifier.padding(vertical = ViaDesignSystemTheme.dimensions.buttonVerticalPadding),
                        text = stringResource(R.string.preschedule_confirmation_done),
                        colors = if (isBookReturn || !canShowTripDetails)
                            CtaButtonDefaults.primaryButtonColors()
                        else
                            CtaButtonDefaults.secondaryButtonColors(),
                        onClick = remember(this@PrescheduleConfirmationComposeDialog) {
                            PrescheduleConfirmationComposeDialogContentClosure2x1x2x1(this@PrescheduleConfirmationComposeDialog)
                        }
                    )
                }
            }
        )
    }

    @Composable
    private fun InfoCard() {
        // mergeDescendants makes accessibility services treat everything in the card as a single
        // node, so the date, time and location are read together.
        PlexCard(
            modifier = Modifier
                .semantics(mergeDescendants = true, properties = PrescheduleConfirmationComposeDialogInfoCardClosure)
                .padding(bottom = ViaDesignSystemTheme.dimensions.spacingDefault)
        ) {
            // Read here because formatDate needs the Android Resources of the current composition.
            val context = LocalContext.current
            Column(
                modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.spacingDefault),
                verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingDefault),
            ) {
                // A message, when present, replaces the pickup details
                if (!message.isNullOrEmpty()) {
                    Text(
                        modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.textHorizontalPadding),
                        text = message,
                        color = ViaDesignSystemTheme.colors.textPrimary,
                        style = ViaDesignSystemTheme.labels.body
                    )
                } else {
                    // Both the date row and the time row depend only on pickupStartMillis; a null
                    // start hides both, even if pickupEndMillis is set.
                    if (pickupStartMillis != null) {
                        InfoItem(
                            iconDrawable = R.drawable.ic_date,
                            title = stringResource(R.string.preschedule_confirmation_ride_date),
                            subtitle = dateTimeFormatters.formatDate(
                                context.resources,
                                pickupStartMillis
                            )
                        )
                    }
                    if (pickupStartMillis != null) {
                        InfoItem(
                            iconDrawable = R.drawable.ic_time,
                            title = stringResource(R.string.preschedule_confirmation_pickup_time),
                            subtitle = dateTimeFormatters.formatPickupTime(
                                pickupStartMillis,
                                pickupEndMillis
                            )
                        )
                    }
                    // An empty string counts as absent, the same as null.
                    if (!pickupLocation.isNullOrEmpty()) {
                        InfoItem(
                            iconDrawable = R.drawable.ic_navigation,
                            title = stringResource(R.string.preschedule_confirmation_pickup_location),
                            subtitle = pickupLocation
                        )
                    }
                }
                // Sits outside the message/details branch, so the disclaimer appears under either
                // layout; its text is the disclaimer string formatted with the app name.
                if(showRecurringIntermodalDisclaimer) {
                    DisclaimerLabel(
                        disclaimerLabel = stringResource(
                            R.string.intermodalRecurringRideDisclaimerBookConfirmation,
                            stringResource(via.rider.infra.R.string.app_name)
                        )
                    )
                }
            }
        }
    }

    // Shows the book-return button, the trip-details button, or nothing
    @Composable
    private fun PrimaryButton(
        proposalUUID: String?,
        proposalType: String?,
        canShowTripDetails: Boolean
    ) {
        // An empty or null return label hides the return button even when isBookReturn is true,
        // and control then falls through to the trip-details check. The parameters shadow the
        // fields of the same names, and Content() passes in those fields.
        if (isBookReturn && !bookReturnButtonText.isNullOrEmpty()) {
            PlexCtaButton(
                text = bookReturnButtonText,
                colors = CtaButtonDefaults.secondaryButtonColors(),
                onClick = {
                    onPrimaryButtonClick()
                    (context.findFragmentActivity())?.let { activity ->
                        dismissDialog(activity)
                    }
                }
            )
        } else if (canShowTripDetails) {
            // These are obtained only in this branch, so no coroutine scope is created when the
            // trip-details button is hidden.
            val context = LocalContext.current
            // The scope is tied to this composition and is cancelled when the button leaves it, so
            // any work launched from the click is also cancelled then.
            val scope = rememberCoroutineScope()
            PlexCtaButton(
                text = stringResource(R.string.preschedule_confirmation_view_trip_details),
                colors = CtaButtonDefaults.primaryButtonColors(),
                onClick = PrescheduleConfirmationComposeDialogPrimaryButtonClosure2(
                    context,
                    this@PrescheduleConfirmationComposeDialog,
                    proposalUUID,
                    scope,
                    proposalType
                )
            )
        }
    }

    @Composable
    private fun InfoItem(
        @DrawableRes iconDrawable: Int,
        title: String,
        subtitle: String
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The width is fixed at 15dp and padded by the default spacing on every side, so all
            // rows line up regardless of icon artwork.
            PlexIconFromResource(
                resourceId = iconDrawable,
                modifier = Modifier
                    .padding(ViaDesignSystemTheme.dimensions.spacingDefault)
                    .width(15.dp),
            )
            // Top arrangement and start alignment keep the title and subtitle left-aligned in the
            // row, while the card's outer Column centres the sheet's other content.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = ViaDesignSystemTheme.colors.textSecondary,
                    style = ViaDesignSystemTheme.labels.caption
                )
                Text(
                    text = subtitle,
                    color = ViaDesignSystemTheme.colors.textPrimary,
                    style = ViaDesignSystemTheme.labels.bodyStrong
                )
            }
        }
    }
}
