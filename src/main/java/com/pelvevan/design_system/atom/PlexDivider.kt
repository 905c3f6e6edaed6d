/*
 * Wraps the Material Divider to support a vertical orientation. A vertical divider gets its size
 * from the modifier chain, and a horizontal one uses Divider's own sizing. The theme's divider
 * colour is the default.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

@Composable
fun PlexDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = 1.dp,
    color: Color = ViaDesignSystemTheme.colors.divider,
    dividerOrientation: DividerOrientation = DividerOrientation.Horizontal,
    startIndent: Dp = 0.dp,
) {
    Divider(
        modifier =
            if (dividerOrientation ==
                DividerOrientation.Vertical
            ) {
                // These sizing calls come after the caller's modifier. The divider stretches to
                // the parent's height and is thickness wide, for example 1 dp by default.
                modifier
                    .fillMaxHeight()
                    .width(thickness)
            } else {
                // For horizontal dividers the modifier passes through unchanged, and Divider
                // applies the thickness as a height.
                modifier
            },
        thickness = thickness,
        color = color,
        startIndent = startIndent,
    )
}
