/*
 * Wraps caller content in a full-width box with 12 dp rounded corners, the theme's surface color
 * as its background and a 1 dp outline in the theme's border color, positioned by the given
 * alignment.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

@Composable
fun PlexRoundBox(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit
) {
    // The caller's modifier comes first and is then extended, so the clip, fill and border always
    // apply; clipping before background keeps the fill inside the corners.
    Box(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ViaDesignSystemTheme.colors.surface)
            .border(
                1.dp,
                ViaDesignSystemTheme.colors.border,
                RoundedCornerShape(12.dp)
            ),
        contentAlignment
    ) {
        content()
    }
}
