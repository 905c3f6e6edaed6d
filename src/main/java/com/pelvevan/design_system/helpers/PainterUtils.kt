/*
 * Loads a drawable resource as a Compose Painter. Adaptive icons are drawn into a bitmap, because
 * painterResource only accepts vector and raster drawables; every other resource goes through
 * painterResource.
 */
package com.pelvevan.design_system.helpers

import android.graphics.drawable.AdaptiveIconDrawable
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

@Composable
fun adaptiveIconPainterResource(@DrawableRes id: Int): Painter {
    val res = LocalContext.current.resources
    val theme = LocalContext.current.theme
    // The drawable is resolved with the current theme. A null result is not an
    // AdaptiveIconDrawable, so it falls through to painterResource.
    val adaptiveIcon = ResourcesCompat.getDrawable(res, id, theme)
    return if (adaptiveIcon is AdaptiveIconDrawable) {
        // toBitmap draws the icon at the drawable's intrinsic size.
        val bitmap = adaptiveIcon.toBitmap().asImageBitmap()
        BitmapPainter(bitmap)
    } else {
        painterResource(id = id)
    }
}
