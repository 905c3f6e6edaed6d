/*
 * Lets this module instantiate the sealed CtaButtonSize, whose constructor is protected, passing
 * every argument straight through.
 */
package com.pelvevan.design_system.atom

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

internal class CtaButtonSizeImpl(
    height: Dp,
    shape: Shape,
    textStyle: @Composable () -> TextStyle
) : CtaButtonSize(
    height = height,
    shape = shape,
    textStyle = textStyle
)
