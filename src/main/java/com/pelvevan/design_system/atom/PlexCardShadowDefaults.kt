package com.pelvevan.design_system.atom

import androidx.compose.ui.unit.Dp

object PlexCardShadowDefaults {
    /**
     * The shadow follows the card's default corner radius.
     */
    fun shadow(): Dp = IconPaddingDefaults.defaultPadding
}
