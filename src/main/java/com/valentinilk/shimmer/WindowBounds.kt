/*
 * Works out the rectangle a layout occupies in window coordinates, from its window position and
 * pixel size. It returns Rect.Zero when positionInWindow throws IllegalStateException.
 */
package com.valentinilk.shimmer

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

fun LayoutCoordinates.boundsInWindow(): Rect {
    return try {
        val pos = positionInWindow()

        Rect(
            pos.x,
            pos.y,
            pos.x + size.width,
            pos.y + size.height,
        )
    } catch (e: IllegalStateException) {
        Rect.Zero
    }
}
