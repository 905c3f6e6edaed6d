/*
 * Supplies the shared shape, elevation and per-variant color sets for call-to-action buttons,
 * reading every value from ViaDesignSystemTheme at composition time. Each variant function builds
 * a PlexCtaButtonColors from theme tokens, and all variants share the same pressed background. The
 * primary variant picks its label color through getLabelColor, which measures onPrimary against
 * primary. All functions are @Composable because theme lookups need a running composition.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import com.pelvevan.design_system.ViaDesignSystemTheme

internal object CtaButtonDefaults {
    /**
     * Corners go top-start, top-end, bottom-end, bottom-start, so only the start side is rounded
     * at 16 dp and the end side stays square.
     */
    val shape: RoundedCornerShape = RoundedCornerShape(16.dp, 0.dp, 0.dp, 16.dp)

    @Composable
    fun defaultElevation(): ButtonElevation {
        // Every state gets the same theme elevation, so the button neither rises nor sinks when
        // pressed, hovered, focused or disabled.
        return ButtonDefaults.elevation(
            defaultElevation = ViaDesignSystemTheme.elevation.button(),
            pressedElevation = ViaDesignSystemTheme.elevation.button(),
            hoveredElevation = ViaDesignSystemTheme.elevation.button(),
            focusedElevation = ViaDesignSystemTheme.elevation.button(),
            disabledElevation = ViaDesignSystemTheme.elevation.button()
        )
    }

    @Composable
    fun primaryButtonColors(): PlexCtaButtonColors {
        // Disabled background is primary at half alpha, while the label keeps the same
        // contrast-checked color in both enabled and disabled states.
        return PlexCtaButtonColors(
            enabledBackgroundColor = ViaDesignSystemTheme.colors.primary(),
            enabledContentColor = getLabelColor(),
            disabledBackgroundColor = ViaDesignSystemTheme.colors.primary().copy(alpha = 0.5f),
            disabledContentColor = getLabelColor(),
            loadingColor = ViaDesignSystemTheme.colors.primary(),
            pressedBackgroundColor = ViaDesignSystemTheme.colors.pressedBackground()
        )
    }

    @Composable
    fun secondaryButtonColors(): PlexCtaButtonColors {
        return PlexCtaButtonColors(
            enabledBackgroundColor = ViaDesignSystemTheme.colors.secondary(),
            enabledContentColor = ViaDesignSystemTheme.colors.onSecondary(),
            disabledBackgroundColor = ViaDesignSystemTheme.colors.secondaryDisabled(),
            disabledContentColor = ViaDesignSystemTheme.colors.onSecondaryDisabled(),
            loadingColor = ViaDesignSystemTheme.colors.secondaryLoading(),
            pressedBackgroundColor = ViaDesignSystemTheme.colors.pressedBackground()
        )
    }

    @Composable
    fun destructiveButtonColors(): PlexCtaButtonColors {
        // Content uses onPrimary in both states, so only the background changes when a destructive
        // button is disabled.
        return PlexCtaButtonColors(
            enabledBackgroundColor = ViaDesignSystemTheme.colors.destructive(),
            enabledContentColor = ViaDesignSystemTheme.colors.onPrimary(),
            disabledBackgroundColor = ViaDesignSystemTheme.colors.destructiveDisabled(),
            disabledContentColor = ViaDesignSystemTheme.colors.onPrimary(),
            loadingColor = ViaDesignSystemTheme.colors.destructiveLoading(),
            pressedBackgroundColor = ViaDesignSystemTheme.colors.pressedBackground()
        )
    }

    @Composable
    fun smallSecondaryButtonColors(): PlexCtaButtonColors {
        // Background is transparent in every state, and disabled content is transparent too, so a
        // disabled small secondary button shows no visible label.
        return PlexCtaButtonColors(
            enabledBackgroundColor = Color.Transparent,
            enabledContentColor = ViaDesignSystemTheme.colors.smallSecondaryContent(),
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = Color.Transparent,
            loadingColor = ViaDesignSystemTheme.colors.secondary(),
            pressedBackgroundColor = ViaDesignSystemTheme.colors.pressedBackground()
        )
    }

    /**
     * Only primary colors use this check; calculateContrast returns a ratio from 1 to 21 and
     * throws if the background color is translucent, so primary must be opaque. For example, a
     * ratio of 3.9 fails the check and onPrimaryVariant is returned.
     */
    @Composable
    private fun getLabelColor(): Color {
        // 4.5:1 is the WCAG AA minimum contrast ratio for normal text
        val isWithAA = ColorUtils.calculateContrast(
            ViaDesignSystemTheme.colors.onPrimary().toArgb(),
            ViaDesignSystemTheme.colors.primary().toArgb()
        ) >= 4.5
        return if (isWithAA) {
            ViaDesignSystemTheme.colors.onPrimary()
        } else {
            ViaDesignSystemTheme.colors.onPrimaryVariant()
        }
    }
}
