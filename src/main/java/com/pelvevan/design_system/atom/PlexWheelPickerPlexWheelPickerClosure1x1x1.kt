/*
 * Returns the scroll offset in pixels within the first visible item, read fresh from the list
 * state on each call.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.lazy.LazyListState

internal class PlexWheelPickerPlexWheelPickerClosure1x1x1(
    private val lazyListState: LazyListState
) : () -> Int {
    override fun invoke(): Int {
        return lazyListState.firstVisibleItemScrollOffset
    }
}
