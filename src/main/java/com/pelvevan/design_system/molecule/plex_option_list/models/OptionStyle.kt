package com.pelvevan.design_system.molecule.plex_option_list.models

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * Text style of an option row: a primary label, or a feedback label in the negative feedback
 * colour.
 */
enum class OptionStyle {
    PRIMARY_MEDIUM,
    FEEDBACK_REGULAR;

    val style: TextStyle
        @Composable
        get() = when (this) {
            PRIMARY_MEDIUM -> ViaDesignSystemTheme.labels.bodyMedium.copy(
                color = ViaDesignSystemTheme.colors.labelPrimary
            )
            FEEDBACK_REGULAR -> ViaDesignSystemTheme.labels.bodyMedium.copy(
                color = ViaDesignSystemTheme.colors.feedbackNegativePrimary
            )
        }
}
