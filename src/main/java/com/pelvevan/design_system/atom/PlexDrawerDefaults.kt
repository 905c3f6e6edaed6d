/*
 * Provides the drawer's shape and elevation. The shape is one fixed instance, while the elevation
 * is read from the theme's elevation values on each composable access.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme

object PlexDrawerDefaults {

    fun getDrawerShape(): Shape = drawerShape

    val drawerElevation: Dp
        @Composable
        get() = ViaDesignSystemTheme.elevation.drawerElevation

    /**
     * Rounds only the top corners and leaves the bottom edge flat.
     */
    private val drawerShape = RoundedCornerShape(
        topStart = 20.dp,
        topEnd = 20.dp,
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    )
}
