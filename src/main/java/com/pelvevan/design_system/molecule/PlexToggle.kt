/*
 * Draws a two-state switch: a 52 by 32 dp pill-shaped track with a circular thumb that slides
 * sideways. A PlexSwitchDefaults entry is turned into SwitchColors, and thumbColor and trackColor
 * then pick one colour from it by enabled and checked. A click passes the negated checked value to
 * onCheckedChange. The toggle holds no state of its own, so the thumb moves only when the caller
 * passes the new value back in as checked.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PlexToggle(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PlexSwitchDefaults = PlexSwitchDefaults.DefaultColors
) {
    // This local shadows the parameter. It turns the enum entry into concrete SwitchColors during
    // composition.
    val colors = colors.get()
    val trackColor = colors.trackColor(enabled, checked)
    val thumbColor = colors.thumbColor(enabled, checked)
    
    // Over 300 ms the thumb's x offset moves between 3 dp and 24 dp. When on, the 25 dp thumb ends
    // at 24 + 25 = 49 dp, which leaves 3 dp free inside the 52 dp track, the same as the left
    // inset.
    val toggleAnimation = animateDpAsState(
        targetValue = if (checked) 24.dp else 3.dp,
        animationSpec = tween(300),
        label = "toggle animation"
    )

    // Clicks are off when enabled is false or there is no callback. Without a callback the toggle
    // is read-only but keeps its enabled colours.
    Box(
        modifier = modifier
            .width(52.dp)
            .height(32.dp)
            .clip(CircleShape)
            .clickable(
                enabled = enabled && onCheckedChange != null,
                onClick = { onCheckedChange?.invoke(!checked) }
            )
            .background(trackColor)
    ) {
        // Thumb
        Box(
            modifier = Modifier
                .size(25.dp)
                .offset(x = toggleAnimation.value, y = 3.dp)
                .padding(1.dp)
                .clip(CircleShape)
                .background(thumbColor)
        )
    }
}

/**
 * Checks enabled first, then checked. With DefaultColors all four thumb colours are the same.
 */
@Stable
private fun SwitchColors.thumbColor(enabled: Boolean, checked: Boolean): Color =
    if (enabled) {
        if (checked) checkedThumbColor else uncheckedThumbColor
    } else {
        if (checked) disabledCheckedThumbColor else disabledUncheckedThumbColor
    }

/**
 * Uses the same order for the track. With DefaultColors a disabled track is its enabled colour at
 * alpha 0.5.
 */
private fun SwitchColors.trackColor(enabled: Boolean, checked: Boolean): Color =
    if (enabled) {
        if (checked) checkedTrackColor else uncheckedTrackColor
    } else {
        if (checked) disabledCheckedTrackColor else disabledUncheckedTrackColor
    }
