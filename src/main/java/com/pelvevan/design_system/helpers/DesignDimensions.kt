package com.pelvevan.design_system.helpers

import android.content.Context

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
}
