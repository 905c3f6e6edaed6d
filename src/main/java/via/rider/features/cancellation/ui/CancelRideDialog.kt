/*
 * Builds the cancel-ride confirmation as an important-style AnnouncementDialog with fixed tag and
 * button ids. The primary button confirms cancellation and its label comes from
 * CancellationFeeFormatter, while the secondary button keeps the ride.
 */
package via.rider.features.cancellation.ui

import android.content.Context
import ridewithvia.mts.maricopamet.R
import via.rider.features.common.drawer.AnnouncementStyle
import via.rider.features.dialog.models.AnnouncementDialog
import via.rider.infra.utils.AccessibilityUtils
import via.rider.util.ResourceIdUtils

/**
 * The primary label is the plain yes-cancel string when cancellationFee is null or empty.
 * Otherwise the fee is embedded, using the series wording only when shouldCancelAllRides is true:
 * a fee of "5.00" with false picks cancel_ride_for_fee.
 */
class CancelRideDialog(
    context: Context,
    title: String = context.getString(R.string.cancel_ride_dialog_header),
    message: String = context.getString(R.string.cancel_ride_dialog_title),
    cancellationFee: String? = null,
    onPrimaryButtonClick: (() -> Unit),
    onSecondaryButtonClick: () -> Unit,
    shouldCancelAllRides: Boolean = false,
    onDismissed: (() -> Unit)? = null,
) : AnnouncementDialog(
    tag = "ride_cancellation_dialog",
    title = title,
    message = message,
    style = AnnouncementStyle.IMPORTANT,
    primaryButtonText = CancellationFeeFormatter.formatCancellationFee(cancellationFee, context, shouldCancelAllRides),
    primaryButtonId = ResourceIdUtils.resourceIdPrefix + "cancelRide",
    onPrimaryButtonClick = onPrimaryButtonClick,
    secondaryButtonText = context.getString(R.string.keep_current_ride),
    secondaryButtonId = ResourceIdUtils.resourceIdPrefix + "keepRide",
    onSecondaryButtonClick = onSecondaryButtonClick,
    onDismissed = onDismissed,
)
