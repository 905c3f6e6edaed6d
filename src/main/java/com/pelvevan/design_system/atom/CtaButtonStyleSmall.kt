/*
 * A CtaButtonSize singleton: 48 dp tall, 8 dp rounded corners, ctaSmall text.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

object CtaButtonStyleSmall : CtaButtonSize(
    height = 48.dp,
    shape = RoundedCornerShape(8.dp),
    textStyle = @Composable {
        /**
         * Copies the theme's ctaSmall style, changing only platformStyle to exclude font padding.
         */
        ViaDesignSystemTheme.labels.ctaSmall.copy(
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        )
    },
)
