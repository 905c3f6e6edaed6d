package com.pelvevan.design_system.atom

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Protected constructor limits direct construction to subclasses; textStyle is a composable lambda
 * so it can read the theme at composition time.
 */
sealed class CtaButtonSize protected constructor(
    val height: Dp,
    val shape: Shape,
    val textStyle: @Composable () -> TextStyle
)

/**
 * The name screens use for a CTA button size.
 */
typealias CtaButtonStyle = CtaButtonSize
