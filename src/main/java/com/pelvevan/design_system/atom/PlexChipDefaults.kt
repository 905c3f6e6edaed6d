/*
 * Supplies chip styling from the theme: colour sets and borders for the default, selected and
 * disabled states, plus two fixed corner shapes. The colour and border getters are composable, so
 * they read ViaDesignSystemTheme where they are called and build a new object on each access,
 * which keeps them in step with the theme. The shapes are created once with the object, and every
 * call returns the same instances.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ChipColors
import androidx.compose.material.ChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

object PlexChipDefaults {

    val defaultChipColors: ChipColors
        @Composable
        get() = ChipDefaults.chipColors(
            backgroundColor = ViaDesignSystemTheme.colors.chipBackgroundColor,
            contentColor = ViaDesignSystemTheme.colors.chipContentColor,
        )

    val selectedChipColors: ChipColors
        @Composable
        get() = ChipDefaults.chipColors(
            backgroundColor = ViaDesignSystemTheme.colors.selectedChipBackgroundColor,
            contentColor = ViaDesignSystemTheme.colors.selectedChipContentColor,
        )

    val disabledChipColors: ChipColors
        @Composable
        get() = ChipDefaults.chipColors(
            backgroundColor = ViaDesignSystemTheme.colors.disabledChipBackgroundColor,
            contentColor = ViaDesignSystemTheme.colors.chipContentColor,
        )

    /**
     * Passes the enabled colours again as the disabled colours, so a disabled chip looks the same
     * as an enabled default chip.
     */
    val disabledNoColorChangeChipColors: ChipColors
        @Composable
        get() = ChipDefaults.chipColors(
            backgroundColor = ViaDesignSystemTheme.colors.chipBackgroundColor,
            contentColor = ViaDesignSystemTheme.colors.chipContentColor,
            disabledBackgroundColor = ViaDesignSystemTheme.colors.chipBackgroundColor,
            disabledContentColor = ViaDesignSystemTheme.colors.chipContentColor,
        )

    val defaultBorder: BorderStroke
        @Composable
        get() = BorderStroke(
            width = 1.dp,
            color = ViaDesignSystemTheme.colors.defaultBorderColor,
        )

    val selectedBorder: BorderStroke
        @Composable
        get() = BorderStroke(
            width = 1.dp,
            color = ViaDesignSystemTheme.colors.selectedBorderColor,
        )

    /**
     * Keeps the same 1 dp width as the other borders but uses Color.Unspecified instead of a theme
     * colour.
     */
    val disabledBorder: BorderStroke
        @Composable
        get() = BorderStroke(
            width = 1.dp,
            color = Color.Unspecified,
        )

    /**
     * Returns the shared 20 dp shape, not a new one.
     */
    fun getLargeCornerShape(): RoundedCornerShape = largeCornerShape

    fun getSmallCornerShape(): RoundedCornerShape = smallCornerShape

    /**
     * These are declared after the getters, but the getters only read them when called, so both
     * are set before any use.
     */
    private val smallCornerShape = RoundedCornerShape(12.dp)
    private val largeCornerShape = RoundedCornerShape(20.dp)
}
