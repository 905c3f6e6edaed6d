package via.rider.activities.tickets

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import ridewithvia.mts.maricopamet.R

/**
 * Shows a fixed check icon beside a one-line message; the caller supplies only the string
 * resource, so the icon and colours never vary per message.
 */
@Composable
private fun TicketPurchasedSnackBarContent(@StringRes messageResId: Int) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.size(ViaDesignSystemTheme.dimensions.iconContainerSize()), contentAlignment = Alignment.Center) {
            PlexIconFromResource(
                resourceId = R.drawable.ic_plex_circle_checkmark,
                tint = ViaDesignSystemTheme.colors.iconTint(),
            )
        }
        Text(
            text = stringResource(id = messageResId),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = ViaDesignSystemTheme.dimensions.horizontalPadding(), vertical = ViaDesignSystemTheme.dimensions.verticalPadding()),
            color = ViaDesignSystemTheme.colors.textColor(),
            style = ViaDesignSystemTheme.labels.textStyle()
        )
    }
}
