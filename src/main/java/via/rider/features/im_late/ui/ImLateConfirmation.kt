package via.rider.features.im_late.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import kotlinx.coroutines.flow.StateFlow
import ridewithvia.mts.maricopamet.R
import via.rider.features.common.viewmodel.UiResult
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.hasNoDigits

@Composable
fun ImLateConfirmation(
    modifier: Modifier = Modifier,
    onCancelRide: () -> Unit,
    onDismiss: () -> Unit,
    fee: StateFlow<UiResult<GetCancellationDetailsResponse>>,
) {
    // collectAsState starts from the StateFlow's current value, so the sheet draws right away,
    // even before a loading result completes.
    val uiState by fee.collectAsState()
    val res = (uiState as? UiResult.Success)?.data
    // Any state other than Success, or a response with no cancellation or no fee, falls back to an
    // empty string here.
    val feeText =
        res?.cancellation?.cancellationFee ?: ""
    // The fee text goes into the subtitle only when hasNoDigits is false for it; otherwise the
    // no-fee wording is shown and the text is dropped.
    val subtitle =
        if (feeText.hasNoDigits()) {
            stringResource(R.string.im_late_confirmation_subtitle_no_fee)
        } else {
            stringResource(
                R.string.im_late_confirmation_subtitle_maybe_fee,
                feeText,
            )
        }

    Column(
        modifier =
            modifier
                .background(
                    color = PlexTheme.colors.backgroundColor,
                )
                .padding(
                    horizontal = PlexTheme.dimensions.horizontalPadding,
                    vertical = PlexTheme.dimensions.verticalPadding,
                )
                .fillMaxWidth(),
    ) {
        Text(
            text = stringResource(R.string.im_late_confirmation_title),
            style =
                PlexTheme.labels.titleStyle.copy(
                    color = PlexTheme.colors.textColor,
                ),
        )
        Text(
            text = subtitle,
            style =
                PlexTheme.labels.bodyStyle.copy(
                    color = PlexTheme.colors.textColor,
                ),
            modifier =
                Modifier.padding(
                    vertical = PlexTheme.dimensions.verticalSpacing,
                ),
        )
        // Primary colors make booking a new ride the main action, while the button below uses
        // secondary colors and extra top spacing.
        PlexCtaButton(
            onClick = onCancelRide,
            text = stringResource(R.string.okay_book_new_ride),
            colors = CtaButtonDefaults.primaryButtonColors(),
        )
        PlexCtaButton(
            onClick = onDismiss,
            text = stringResource(R.string.keep_current_ride),
            modifier =
                Modifier.padding(
                    top = PlexTheme.dimensions.topSpacing,
                ),
            colors = CtaButtonDefaults.secondaryButtonColors(),
        )
    }
}
