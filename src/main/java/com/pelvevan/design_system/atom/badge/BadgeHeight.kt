package com.pelvevan.design_system.atom.badge

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * An enum representing possible values for the badge height.
 *
 * @param value the dp value.
 */
enum class BadgeHeight(val value: Dp) {
    /**
     * Used as a minimum height only, so a badge with larger text can still grow taller.
     */
    DEFAULT(20.dp),
    TALL(24.dp)
}
