/*
 * Optional text styles for an input field's text, label and placeholder, each null by default.
 */
package com.pelvevan.design_system.atom

import androidx.compose.ui.text.TextStyle

data class PlexInputFieldTextStyles(
    val textStyle: TextStyle? = null,
    val labelTextStyle: TextStyle? = null,
    val placeholderTextStyle: TextStyle? = null
)
