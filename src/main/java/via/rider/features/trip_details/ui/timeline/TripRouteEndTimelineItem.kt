/*
 * Renders the last row of a trip timeline: a flag icon on the left and the model's text in a
 * design-system cell on the right. The row wraps its height. Each column puts equal weighted
 * spacers above and below its content, so the flag and the text sit vertically centered in the
 * row's height. Only model.text is passed down, and the helpers take their paddings, colors and
 * label style from the theme.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.molecule.PlexCell
import ridewithvia.mts.maricopamet.R
import via.rider.features.trip_details.model.TripRouteEndLegUIModel

@Composable
fun tripRouteEndTimelineItem(
    model: TripRouteEndLegUIModel
) {
    // Vertical centering lines the flag column and the text column up against each other.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.wrapContentHeight()
    ) {
        endDashedTimeLineColumn()
        endTimelineItemContentColumn(model.text)
    }
}

@Composable
private fun endDashedTimeLineColumn() {
    // The start padding sets the flag's distance from the row's leading edge, and the end padding
    // sets the gap before the text column.
    Column(
        modifier = Modifier
            .padding(
                start = ViaDesignSystemTheme.dimensions.timelineStartPadding(),
                end = ViaDesignSystemTheme.dimensions.timelineEndPadding()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The two spacers split any spare height evenly. For example, 20dp of spare height gives
        // 10dp above the flag and 10dp below it.
        Spacer(modifier = Modifier.weight(1f))
        // Draw the end flag, vertically centered between the spacers
        Icon(
            painter = painterResource(id = R.drawable.ic_plex_flag),
            contentDescription = null,
            tint = ViaDesignSystemTheme.colors.iconColor()
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
private fun endTimelineItemContentColumn(instructions: String) {
    val insetHorizontal = ViaDesignSystemTheme.dimensions.contentHorizontalPadding()
    // Only horizontal padding is set here, so the top and bottom values are 0dp.
    val contentPadding = PaddingValues(
        horizontal = insetHorizontal
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is the same spacer pair as in the flag column, so the text stays centered at the
        // same height as the flag.
        Spacer(modifier = Modifier.weight(1f))
        PlexCell(
            contentPadding = contentPadding,
            title = {
                Text(
                    text = instructions,
                    color = ViaDesignSystemTheme.colors.textColor(),
                    style = ViaDesignSystemTheme.labels.cellLabel()
                )
            }
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}
