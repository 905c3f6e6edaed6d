/*
 * Draws one walking leg of a trip timeline as a row. On the left is a gutter with a walking icon
 * above a dashed line that stretches downward. On the right are the leg's instructions and
 * duration, centered vertically. Both columns fill the row's shared height, so the line and the
 * centered content line up with each other.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.molecule.PlexCell

import via.rider.features.trip_details.model.TripRouteWalkingLegUIModel

import ridewithvia.mts.maricopamet.R

@Composable
private fun renderDashedLegTypeTimeLine() {
    Column(
        modifier = Modifier.padding(
            start = ViaDesignSystemTheme.spacing.edgeSpacing,
            end = ViaDesignSystemTheme.spacing.timelineSpacing
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(ViaDesignSystemTheme.spacing.timelineSpacing))
        Icon(
            painter = painterResource(R.drawable.ic_walking_leg),
            contentDescription = null,
            modifier = Modifier.padding(bottom = ViaDesignSystemTheme.spacing.contentSpacing),
            tint = ViaDesignSystemTheme.colors.iconTint
        )
        TimelineVerticalDashedLine(
            Modifier.weight(1f),
            ViaDesignSystemTheme.colors.secondaryContent
        )
    }
}

@Composable
fun renderTripRouteWalkingTimelineItem(model: TripRouteWalkingLegUIModel) {
    // IntrinsicSize.Min sets the row's height from its children's minimum intrinsic heights. This
    // gives the gutter's weighted line and the content column's fillMaxHeight a bounded height to
    // fill, instead of an unbounded one.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        renderDashedLegTypeTimeLine()
        renderWalkingLegContentColumn(
            model.instructions,
            model.durationTime
        )
    }
}

@Composable
private fun renderWalkingLegContentColumn(title: String?, label: String?) {
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        // This spacer and the one after the cell have equal weight. Together they split the
        // leftover height and keep the cell vertically centered beside the gutter.
        Spacer(Modifier.weight(1f))
        PlexCell(
            contentPadding = PaddingValues(
                top = ViaDesignSystemTheme.spacing.contentSpacing,
                end = ViaDesignSystemTheme.spacing.edgeSpacing,
                bottom = ViaDesignSystemTheme.spacing.contentSpacing,
            ),
            title = {
                title?.let {
                    Text(
                        text = it,
                        color = ViaDesignSystemTheme.colors.primaryContent,
                        style = ViaDesignSystemTheme.typography.title,
                    )
                }
            },
            label = {
                label?.let {
                    // The top padding puts space between the duration label and the title above
                    // it.
                    Text(
                        modifier = Modifier.padding(top = ViaDesignSystemTheme.spacing.textSpacing),
                        text = it,
                        color = ViaDesignSystemTheme.colors.secondaryContent,
                        style = ViaDesignSystemTheme.typography.label,
                    )
                }
            }
        )
        Spacer(Modifier.weight(1f))
    }
}
