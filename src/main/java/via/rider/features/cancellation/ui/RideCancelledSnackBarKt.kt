/*
 * Lays out the content for the ride-cancelled bar as one row. The message text takes the remaining
 * width, and a small clear icon at the end dismisses the given bar.
 */
package via.rider.features.cancellation.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R

@Composable
internal fun RideCancelledSnackBarContent(snackBar: PlexLegacySnackBar?, @StringRes messageResId: Int) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // weight(1f) gives the text all the width left after the fixed-size icon box, so long
        // messages wrap instead of pushing the icon out.
        Text(
            text = stringResource(messageResId),
            modifier = Modifier
                .weight(1f)
                .padding(start = ViaDesignSystemTheme.dimensions.paddingMedium),
            color = ViaDesignSystemTheme.colors.textPrimary,
            style = ViaDesignSystemTheme.labels.body,
        )
        val clickableModifier = Modifier
            .size(ViaDesignSystemTheme.dimensions.iconSmall)
            .clickable {
                // With a null snackBar the tap does nothing.
                snackBar?.dismiss()
            }
        Box(modifier = clickableModifier, contentAlignment = Alignment.Center) {
            PlexIconFromResource(
                resourceId = R.drawable.ic_plex_clear,
                tint = ViaDesignSystemTheme.colors.textPrimary,
            )
        }
    }
}
