/*
 * Renders a themed tooltip card with an arrow image drawn above or below a rounded box, chosen by
 * ArrowPosition. Inside the box are a title row with a badge on the right, a spacing gap, then the
 * message. PlexTooltip builds the outer column and the arrow, hands the text and badge to
 * TooltipContent, and takes its shape and padding from PlexTooltipDefaults. plexTooltip only turns
 * a Float into Dp and passes its arguments through. Colors, text styles and sizes are all read
 * from ViaDesignSystemTheme during composition.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.IconResources
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.atom.badge.PlexBadge

@Composable
fun PlexTooltip(
    offsetX: Dp,
    title: String,
    message: String,
    badgeText: String,
    arrowPosition: ArrowPosition
) {
    // The getters on this object are @Composable, so shape and padding are computed from the theme
    // each time they are read here.
    val tooltipDefaultStyle = PlexTooltipDefaults

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only Top draws the up arrow ahead of the box. The arrow is 56 by 14 dp and is shifted
        // right from the column start by offsetX, so an offsetX of 20.dp puts its left edge 20 dp
        // in. Offset moves the drawing without changing the measured layout.
        if (arrowPosition == ArrowPosition.Top) {
            PlexIconFromResource(
                modifier = Modifier
                    .height(14.dp)
                    .width(56.dp)
                    .offset(offsetX),
                resourceId = IconResources.tooltipArrowUp,
            )
        }
        // The background is applied before the padding, so it fills the whole padded area. The
        // zero-width transparent border adds nothing visible.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    shape = tooltipDefaultStyle.tooltipShape,
                    color = ViaDesignSystemTheme.colors.tooltipBackground()
                )
                .border(
                    width = 0.dp,
                    color = Color.Transparent
                )
                .padding(tooltipDefaultStyle.defaultPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TooltipContent(
                title = title,
                message = message,
                badgeText = badgeText
            )
        }
        // Bottom draws the down arrow after the box, with the same size and offset. When the value
        // is neither Top nor Bottom, no arrow is drawn.
        if (arrowPosition == ArrowPosition.Bottom) {
            PlexIconFromResource(
                modifier = Modifier
                    .height(14.dp)
                    .width(56.dp)
                    .offset(offsetX),
                resourceId = IconResources.tooltipArrowDown,
            )
        }
    }
}

@Composable
private fun TooltipContent(
    title: String,
    message: String,
    badgeText: String,
) {
    // SpaceBetween across the full width places the title at the left edge and the badge at the
    // right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            style = ViaDesignSystemTheme.labels.tooltipTitle(),
            color = ViaDesignSystemTheme.colors.tooltipTitleText(),
        )
        PlexBadge(
            text = badgeText,
            textStyle = ViaDesignSystemTheme.labels.badge(),
            contentColor = ViaDesignSystemTheme.colors.badgeText(),
            backgroundColor = ViaDesignSystemTheme.colors.badgeBackground(),
            roundedCornerRadius = ViaDesignSystemTheme.dimensions.badgeCornerRadius()
        )
    }
    // The spacer and the message go into the caller's box Column, so they stack below the title
    // row.
    Spacer(modifier = Modifier.height(ViaDesignSystemTheme.dimensions.tooltipSpacing()))
    Text(
        text = message,
        style = ViaDesignSystemTheme.labels.tooltipBody(),
        color = ViaDesignSystemTheme.colors.tooltipBodyText(),
    )
}

/**
 * The form screens call: the arrow offset in dp as a number, the message as description and the
 * badge text as primaryActionText.
 */
@Composable
fun plexTooltip(
    width: Float,
    title: String,
    description: String,
    primaryActionText: String,
    arrowPosition: ArrowPosition,
) = PlexTooltip(width.dp, title, description, primaryActionText, arrowPosition)
