/*
 * Copies the height of each measured size into a shared mutable state, for use as an onSizeChanged
 * callback.
 */
package com.pelvevan.design_system.atom

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class ItemHeightUpdater(
    private val itemHeight: MutableState<Int>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        itemHeight.value = size.height
    }
}
