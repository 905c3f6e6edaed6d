/*
 * Fixed dp sizes for icons, icon buttons, spacing and corner radius, plus two private values.
 */
package com.pelvevan.design_system.atom

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object PlexSizeDefaults {
    private val controlHeight = 52.dp
    val iconSize = 24.dp
    val iconButtonSize = 32.dp
    val tinySpacing = 12.dp
    val tinyCornerRadius = 4.dp

    private val labelFontSize = 14.sp
}
