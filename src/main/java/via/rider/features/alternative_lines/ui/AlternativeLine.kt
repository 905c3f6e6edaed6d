/*
 * Renders one row for an alternative transit line: a colored badge with the line number and the
 * head sign on the left, and optional departure and arrival times stacked on the right.
 * AlternativeLine builds the row and hands both nullable times to DepartureArrivalTime, which
 * emits one TimeText icon-and-label pair for each time that is present. Colors, text styles and
 * paddings all come from ViaDesignSystemTheme.
 */
package via.rider.features.alternative_lines.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.atom.badge.BadgeHeight
import com.pelvevan.design_system.atom.badge.PlexBadge
import com.pelvevan.design_system.extension.fadingEdges
import ridewithvia.mts.maricopamet.R
import via.rider.features.proposal.model.LineColor

@Composable
fun AlternativeLine(
    modifier: Modifier = Modifier,
    lineNumber: String,
    lineColor: LineColor,
    headSign: String,
    departureTime: String?,
    arrivalTime: String?
) {
    // One remembered scroll state drives both the inner row's horizontalScroll and the Box's
    // fadingEdges, so the fade tracks the real scroll position and that position survives
    // recomposition.
    val scrollState = rememberScrollState()
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        // weight(1f) gives the badge and head sign only the width left over once the time column
        // has its natural width, so a long head sign scrolls inside this box instead of pushing
        // the times off the row.
        Box(modifier = Modifier
            .fadingEdges(scrollState)
            .weight(1f),
            contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier.horizontalScroll(scrollState),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The visible text is the bare line number, while screen readers hear it formatted
                // into the talkback string; both foreground and background colors come from the
                // given LineColor.
                PlexBadge(
                    height = BadgeHeight.TALL,
                    bannerContentDescription = stringResource(
                        R.string.talkback_public_transportation_leg_line,
                        lineNumber,
                    ),
                    text = lineNumber,
                    textStyle = ViaDesignSystemTheme.labels.badgeStyle,
                    contentColor = lineColor.contentColor,
                    backgroundColor = lineColor.lineColor,
                )
                // The head sign stays on a single line and sits 14dp after the badge.
                Text(
                    modifier = Modifier.padding(start = 14.dp),
                    text = headSign,
                    color = ViaDesignSystemTheme.colors.text,
                    style = ViaDesignSystemTheme.labels.headSignStyle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

            }
        }
        // Placed after the weighted Box, so it is measured at its own width and sits at the row's
        // end.
        DepartureArrivalTime(
            departureTime = departureTime,
            arrivalTime = arrivalTime
        )
    }
}

@Composable
private fun DepartureArrivalTime(
    departureTime: String?,
    arrivalTime: String?
) {
    Column(
        modifier = Modifier.padding(
            start = ViaDesignSystemTheme.dimensions.startPadding,
            end = ViaDesignSystemTheme.dimensions.endPadding
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End
    ) {
        // A null time leaves out its whole icon-and-text line; if both are null the column is
        // empty but its start and end padding still apply.
        departureTime?.let {
            TimeText(
                iconResource = R.drawable.ic_pickup_suggestion,
                text = departureTime,
                style = ViaDesignSystemTheme.labels.departureStyle
            )
        }

        arrivalTime?.let {
            TimeText(
                iconResource = R.drawable.ic_dropoff_suggestion,
                text = arrivalTime,
                style = ViaDesignSystemTheme.labels.arrivalStyle
            )
        }
    }
}

/**
 * Draws a 14dp icon tinted with the theme icon color, then the text 4dp after it in the style the
 * caller passes, so departure and arrival can differ only in icon and style.
 */
@Composable
private fun TimeText(
    @DrawableRes iconResource: Int,
    text: String,
    style: TextStyle
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        PlexIconFromResource(
            resourceId = iconResource,
            modifier = Modifier.size(14.dp),
            tint = ViaDesignSystemTheme.colors.icon
        )
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = text,
            color = ViaDesignSystemTheme.colors.text,
            style = style
        )
    }
}
