/*
 * Keeps one composable lambda as an object field so callers share a single instance; it lays out
 * an icon and a localized label whose padding, colors and text style all come from
 * DesignSystemTheme.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R

object ComposableSingletonsSetOnMapButtonKt {

    // Map icon followed by the "set on map" label, vertically centered in a row
    val lambda1: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.horizontalPadding,
                top = DesignSystemTheme.dimensions.verticalPadding,
                end = DesignSystemTheme.dimensions.horizontalPadding,
                bottom = DesignSystemTheme.dimensions.verticalPadding
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon gets its own iconPadding on every side, on top of the row's outer padding,
            // and is tinted with the theme iconTint.
            PlexIconFromResource(
                R.drawable.ic_map,
                Modifier.padding(DesignSystemTheme.dimensions.iconPadding),
                DesignSystemTheme.colors.iconTint
            )
            // The label is separated from the icon only by a start padding of iconTextGap; copying
            // buttonLabel replaces just its color, keeping the rest of that style.
            Text(
                text = stringResource(R.string.set_on_map),
                modifier = Modifier.padding(start = DesignSystemTheme.dimensions.iconTextGap),
                style = DesignSystemTheme.labels.buttonLabel.copy(color = DesignSystemTheme.colors.textColor)
            )
        }
    }
}
