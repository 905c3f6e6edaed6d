/*
 * Draws the collapsed form of a floating button: the caller's icon centered in a small circle
 * filled with the theme surface color. The class is itself a composable function taking an
 * AnimatedVisibilityScope, so an instance can be passed in as animated content.
 */
package com.pelvevan.design_system.atom

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

internal class CollapsedFloatingButtonContent(
    private val icon: @Composable () -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // Padding comes before size, so the 32dp circle sits in a 48dp square (8 + 32 + 8), and
        // the clip and background cover only the circle.
        Box(
            modifier = Modifier
                .padding(8.dp)
                .size(32.dp)
                .clip(CircleShape)
                .background(ViaDesignSystemTheme.colors.surfaceColor),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier.size(24.dp),
                contentAlignment = Alignment.Center,
                content = { icon.invoke() },
            )
        }
    }
}
