/*
 * Shows a time label that, when marked as a live estimate, gets a leading live icon and a light
 * blue color instead of gray.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import ridewithvia.mts.maricopamet.R

@Composable
fun TimeOrLiveETA(
    modifier: Modifier = Modifier,
    time: String,
    isLiveETA: Boolean,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Without a live estimate no icon is added, so the text starts at the row's left edge with
        // no icon gap.
        if (isLiveETA) {
            PlexIconFromResource(
                resourceId = R.drawable.ic_live,
                modifier = Modifier.padding(end = DesignSystemTheme.dimensions.iconSpacing),
            )
        }
        // A long time string wraps to two lines at most, and the end padding is applied whether or
        // not anything follows.
        Text(
            modifier = Modifier.padding(end = DesignSystemTheme.dimensions.textSpacing),
            text = time,
            color = if (isLiveETA) { DesignSystemTheme.colors.lightBlue100 } else { DesignSystemTheme.colors.gray900 },
            maxLines = 2,
            style = DesignSystemTheme.labels.style
        )
    }
}
