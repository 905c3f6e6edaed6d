package com.pelvevan.design_system.helpers

import android.content.Context
import androidx.compose.ui.unit.Dp

/**
 * Converts dp to pixels with the context's display density.
 */
fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

/**
 * Converts pixels to dp with the context's display density.
 */
fun toDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

fun dpToPx(context: Context, dp: Dp): Float = dpToPx(context, dp.value)

/**
 * Pixels as dp, for code outside composition that holds a Context.
 */
fun pxToDp(context: Context, px: Int): Float = toDp(context, px.toFloat())

/**
 * Height in pixels of the system status bar, or 0 when the system gives none.
 */
fun statusBarHeight(context: Context): Float = systemDimension(context, "status_bar_height")

/**
 * Height in pixels of the system navigation bar, or 0 when the system gives none.
 */
fun navigationBarHeight(context: Context): Float = systemDimension(context, "navigation_bar_height")

private fun systemDimension(context: Context, name: String): Float {
    val id = context.resources.getIdentifier(name, "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id).toFloat() else 0f
}
