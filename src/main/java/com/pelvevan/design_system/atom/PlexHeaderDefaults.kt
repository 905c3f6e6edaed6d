/*
 * Exposes the header's title and subtitle text styles and colours. Each is read through a
 * composable getter from ViaDesignSystemTheme's labels and colours, so every value follows the
 * theme in effect where it is read.
 */
package com.pelvevan.design_system.atom

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.pelvevan.design_system.ViaDesignSystemTheme

object PlexHeaderDefaults {

    val defaultTitleStyle: TextStyle
        @Composable
        get() = ViaDesignSystemTheme.labels.title

    val defaultSubtitleStyle: TextStyle
        @Composable
        get() = ViaDesignSystemTheme.labels.subtitle

    val titleColor: Color
        @Composable
        get() = ViaDesignSystemTheme.colors.titleColor

    val subtitleColor: Color
        @Composable
        get() = ViaDesignSystemTheme.colors.subtitleColor
}
