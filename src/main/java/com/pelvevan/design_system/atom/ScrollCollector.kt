/*
 * Passes each emitted Int to the callback together with whether the list is scrolling, reading
 * isScrollInProgress at the moment of each emission.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollCollector(
    private val onScrollChange: (Int, Boolean) -> Unit,
    private val lazyListState: LazyListState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onScrollChange(value, lazyListState.isScrollInProgress)
    }
}
