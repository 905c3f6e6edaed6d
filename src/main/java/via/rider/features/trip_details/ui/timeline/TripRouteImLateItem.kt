package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.CtaButtonStyleSmall
import com.pelvevan.design_system.atom.PlexCtaButton
import ridewithvia.mts.maricopamet.R

/**
 * The "I'm late" button drawn before the leg that the rider must reach in time. After a short
 * connection label it sits closer to the label above it.
 */
@Composable
fun tripRouteImLateItem(
    isShortConnection: Boolean,
    onImLateClick: () -> Unit,
) {
    PlexCtaButton(
        text = stringResource(R.string.feata_trip_route_im_late),
        modifier = Modifier.padding(
            start = 56.dp,
            top = if (isShortConnection) 0.dp else ViaDesignSystemTheme.dimensions.itemSpacing,
            bottom = ViaDesignSystemTheme.dimensions.itemSpacing
        ),
        style = CtaButtonStyleSmall,
        wrapContent = true,
        colors = CtaButtonDefaults.smallSecondaryButtonColors(),
        onClick = onImLateClick
    )
}
