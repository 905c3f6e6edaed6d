/*
 * Builds the colours for the custom toggle as an enum entry whose get lambda creates a Material
 * SwitchColors from the theme's toggle colours. The thumb uses the same colour in every state.
 * Disabled tracks reuse the on and off track colours at half opacity.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * get is a composable lambda, not a stored value, so the colours are read from the current theme
 * each time a caller invokes it during composition.
 */
enum class PlexSwitchDefaults(
    val get: @Composable () -> SwitchColors
) {
    DefaultColors({
        // The unchecked border gets the off-track colour, so no separate outline stands out
        // against the unchecked track.
        SwitchDefaults.colors(
            checkedThumbColor = ViaDesignSystemTheme.colors.toggleThumb(),
            checkedTrackColor = ViaDesignSystemTheme.colors.toggleTrackOn(),
            uncheckedThumbColor = ViaDesignSystemTheme.colors.toggleThumb(),
            uncheckedTrackColor = ViaDesignSystemTheme.colors.toggleTrackOff(),
            uncheckedBorderColor = ViaDesignSystemTheme.colors.toggleTrackOff(),
            disabledCheckedThumbColor = ViaDesignSystemTheme.colors.toggleThumb(),
            disabledCheckedTrackColor = ViaDesignSystemTheme.colors.toggleTrackOn().copy(alpha = 0.5f),
            disabledUncheckedThumbColor = ViaDesignSystemTheme.colors.toggleThumb(),
            disabledUncheckedTrackColor = ViaDesignSystemTheme.colors.toggleTrackOff().copy(alpha = 0.5f)
        )
    })
}
