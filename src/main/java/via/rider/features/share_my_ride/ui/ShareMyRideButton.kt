/*
 * Draws an always-enabled icon chip with the share-my-ride label and share icon, and passes taps
 * to the caller's onClick. The chip takes its colours from the design-system theme and carries
 * accessibility semantics so screen readers announce it as an actionable button.
 */
package via.rider.features.share_my_ride.ui

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.ViaTheme
import com.pelvevan.design_system.atom.IconSource
import com.pelvevan.design_system.molecule.PlexIconChip
import ridewithvia.mts.maricopamet.R

@Composable
fun ShareMyRideButton(
    onClick: () -> Unit,
) {
    // Puts the button label into the double-tap-to template, so TalkBack announces the action and
    // not just the bare label.
    val shareButtonContentDescription = stringResource(
        R.string.talkback_double_tap_to,
        stringResource(R.string.share_my_ride_button)
    )
    // The chip's colours are read inside ViaTheme's content, so they resolve within that theme's
    // scope.
    ViaTheme {
        // The Button role and the content description expose the chip as a button to assistive
        // tools, and wrapContentSize keeps it only as large as its icon and text.
        PlexIconChip(
            text = stringResource(id = R.string.share_my_ride_button),
            icon = IconSource.ResourceIcon(R.drawable.share_icon),
            enabled = true,
            colors = ChipDefaults.chipColors(
                backgroundColor = ViaDesignSystemTheme.colors.chipBackground,
                contentColor = ViaDesignSystemTheme.colors.chipContent
            ),
            onClick = onClick,
            modifier = Modifier
                .semantics { role = Role.Button }
                .wrapContentSize(),
            contentDescription = shareButtonContentDescription,
        )
    }
}
