package com.pelvevan.design_system.atom

import androidx.compose.ui.unit.dp

internal object IconPaddingDefaults {
    /**
     * Default 12.dp padding around icons, separate from the general 10.dp spacing.
     */
    val defaultPadding = 12.dp

    /**
     * Corner radius the trip route card's shadow follows: the card's own default radius.
     */
    val cardShadow = defaultPadding
}
