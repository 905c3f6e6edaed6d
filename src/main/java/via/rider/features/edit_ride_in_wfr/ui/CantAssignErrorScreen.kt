/*
 * Builds a Compose error screen from string resources and holds no state of its own. It shows a
 * start-aligned header, a plain message and a bold line. A footer below them holds a keep-ride
 * button and a cancel-ride button. Both click callbacks pass through CantAssignErrorScreen to
 * Footer unchanged and run only when the matching button is tapped.
 */
package via.rider.features.edit_ride_in_wfr.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexHeader
import com.pelvevan.design_system.atom.PlexTextAlign
import ridewithvia.mts.maricopamet.R

@Composable
fun CantAssignErrorScreen(
    onKeepRideClick: () -> Unit,
    onCancelRideClick: () -> Unit
) {
    // Padding comes before background, so the top spacing sits outside the painted background
    // area.
    Column(
        modifier = Modifier
            .padding(top = ViaDesignSystemTheme.dimensions.verticalSpacing())
            .background(color = ViaDesignSystemTheme.colors.background()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PlexHeader(
            title = stringResource(R.string.passengersUpdateAssignErrorTitle),
            titleAlign = PlexTextAlign.startAlignment,
            titleStyle = ViaDesignSystemTheme.labels.title()
        )

        Text(text = stringResource(R.string.passengersUpdateAssignErrorWithoutAttributedMessage),
            modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.contentPadding()),
            style = ViaDesignSystemTheme.labels.body().copy(color = ViaDesignSystemTheme.colors.bodyText()))

        // Uses the same padding and body style as the message above. The copy call adds only bold
        // weight, so this line differs from the message in weight alone.
        Text(text = stringResource(R.string.passengersUpdateAssignErrorBoldAttributedTitle),
            modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.contentPadding()),
            style = ViaDesignSystemTheme.labels.body().copy(color = ViaDesignSystemTheme.colors.bodyText(), fontWeight = FontWeight.Bold))

        // Footer comes last in the column, so the buttons always render below both text lines.
        Footer(onKeepRideClick = onKeepRideClick, onCancelRideClick = onCancelRideClick)
    }
}

@Composable
private fun Footer(
    onKeepRideClick: () -> Unit,
    onCancelRideClick: () -> Unit,
) {
    // wrapContentHeight(Alignment.Bottom) lets the box measure only its content's height. If the
    // box is given more height than that, the content is aligned to the bottom.
    Box(
        modifier = Modifier
            .wrapContentHeight(Alignment.Bottom)
    ) {
        Column(
            modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.contentPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keep-ride uses secondary colors and cancel-ride uses destructive colors, so the two
            // choices look different.
            PlexCtaButton(
                text = stringResource(R.string.passengersUpdateAssignErrorKeepRideButtonTitle),
                colors = CtaButtonDefaults.secondaryButtonColors(),
                onClick = onKeepRideClick
            )

            // Separates the two buttons by the same vertical spacing that the outer column uses as
            // top padding.
            Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.verticalSpacing()))
            PlexCtaButton(
                text = stringResource(R.string.option_cancel_ride),
                colors = CtaButtonDefaults.destructiveButtonColors(),
                onClick = onCancelRideClick
            )
        }
    }
}
