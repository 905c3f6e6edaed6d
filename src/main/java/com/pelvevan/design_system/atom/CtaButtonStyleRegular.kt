/*
 * A CtaButtonSize singleton: 56 dp tall, 16 dp rounded corners, ctaRegular text.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

object CtaButtonStyleRegular : CtaButtonSize(
    height = 56.dp,
    shape = RoundedCornerShape(16.dp),
    textStyle = @Composable {
        /**
         * Resolved during composition from the current theme, with font padding turned off.
         */
        ViaDesignSystemTheme.labels.ctaRegular.copy(
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        )
    },
)
