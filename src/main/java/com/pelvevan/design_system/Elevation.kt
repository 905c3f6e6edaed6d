/*
 * Supplies an elevation scale of 0, 1, 4 and 8dp, with named levels that each read one step, and
 * implementers can override any of them.
 */
package com.pelvevan.design_system

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

interface Elevation {
    val elevation0: Dp get() = 0.dp

    val elevation1: Dp get() = 1.dp

    val elevation4: Dp get() = 4.dp

    val elevation8: Dp get() = 8.dp

    val drawerElevation: Dp get() = elevation8

    val floatingButton: Dp get() = elevation4

    val cardElevation: Dp get() = elevation4
    val shadowElevation: Dp get() = elevation4
    val sm: Dp get() = elevation1

    /**
     * button() reads elevation0, so buttons stay flat unless an implementation overrides it.
     */
    fun button(): Dp = elevation0
}
