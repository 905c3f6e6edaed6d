package com.pelvevan.design_system

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each value has a default getter, so implementations only override the sizes they want to change.
 */
interface Dimensions {
    // Primitive Numbers
    val space0: Dp get() = 0.dp

    val space1: Dp get() = 1.dp

    val space2: Dp get() = 2.dp

    val space4: Dp get() = 4.dp

    val space6: Dp get() = 6.dp

    val space8: Dp get() = 8.dp

    val space10: Dp get() = 10.dp

    val space12: Dp get() = 12.dp

    val space16: Dp get() = 16.dp

    val space20: Dp get() = 20.dp

    val space24: Dp get() = 24.dp

    /**
     * Not on the 2/4 dp step the other values follow, so keep it when normalizing the scale.
     */
    val space26: Dp get() = 26.dp

    val space32: Dp get() = 32.dp

    val space40: Dp get() = 40.dp

    val space48: Dp get() = 48.dp

    val space64: Dp get() = 64.dp
}
