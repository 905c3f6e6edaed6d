/*
 * Holds fixed dp values for spacing, padding, height and icon size, plus one sp font size; none of
 * them reads the theme.
 */
package com.pelvevan.design_system.atom

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object PlexDimensions {
    val smallSpacing = 8.dp
    val compactSpacing = 14.dp
    val mediumSpacing = 16.dp
    val compactPadding = 14.dp
    val minHeight = 56.dp
    val fontSize = 14.sp
    val tinySpacing = 12.dp
    val spacingLarge = 20.dp
    val iconSize = 24.dp
}
