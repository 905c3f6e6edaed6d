package com.pelvevan.design_system.helpers

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

/**
 * Returns the dp value as a bare Float, read from the current composition density.
 */
@Composable
fun pxToDp(px: Int): Float = with(LocalDensity.current) { px.toDp().value }
