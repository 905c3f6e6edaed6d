package com.pelvevan.design_system.helpers

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Returns the dp value as a bare Float, read from the current composition density.
 */
@Composable
fun pxToDp(px: Int): Float = with(LocalDensity.current) { px.toDp().value }

/**
 * The same conversion as a Dp, for sizes measured in pixels.
 */
@JvmName("pxToDpAsDp")
@Composable
fun Int.pxToDp(): Dp = with(LocalDensity.current) { toDp() }
