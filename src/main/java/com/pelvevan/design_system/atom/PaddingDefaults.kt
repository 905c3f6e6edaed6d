/*
 * Holds one shared default spacing of 10 dp.
 */
package com.pelvevan.design_system.atom

import androidx.compose.ui.unit.dp

object PaddingDefaults {
    val defaultSpacing = 10.dp
}
