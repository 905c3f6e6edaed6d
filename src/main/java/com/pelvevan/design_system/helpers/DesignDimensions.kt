package com.pelvevan.design_system.helpers

import android.content.Context
import androidx.compose.ui.unit.Dp

/**
 * Conversions between dp and pixels for code that holds a Context rather than a Density.
 */
object DesignDimensions {
    fun dpToPx(context: Context, dp: Float): Float = com.pelvevan.design_system.helpers.dpToPx(context, dp)

    /**
     * Pixels measured on screen, in dp.
     */
    fun scaledDp(context: Context, px: Float): Float = toDp(context, px)

    fun navigationBarHeight(context: Context): Float = com.pelvevan.design_system.helpers.navigationBarHeight(context)

    fun dpToPx(context: Context, dp: Dp): Float = dpToPx(context, dp.value)

    fun toPx(context: Context, dp: Dp): Float = dpToPx(context, dp.value)

    /**
     * Status bar and navigation bar together, in pixels.
     */
    fun systemBarsHeight(context: Context): Float =
        statusBarHeight(context) + com.pelvevan.design_system.helpers.navigationBarHeight(context)
}
