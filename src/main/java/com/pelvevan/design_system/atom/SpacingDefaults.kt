package com.pelvevan.design_system.atom

import androidx.compose.ui.unit.dp

internal object SpacingDefaults {
    val spacingSmall = 8.dp
    val spacingMedium = 11.dp
    val spacingXSmall = 4.dp
    /**
     * Sum of the three spacings: 8 + 11 + 4 = 23.dp; it changes if any of them changes.
     */
    val spacingTotal = spacingSmall + spacingMedium + spacingXSmall
}

/**
 * The name screens use for the drawer's spacing values.
 */
internal typealias DrawerDimensions = SpacingDefaults
