package com.pelvevan.design_system.atom

import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import kotlinx.coroutines.flow.FlowCollector

class ClosestItemCollector(
    private val downstream: FlowCollector<Int?>,
    private val layoutInfo: State<LazyListLayoutInfo>
) : FlowCollector<Int> {
    // The upstream value only triggers the emission; the current layout decides what is sent on.
    override suspend fun emit(value: Int) {
        // The layout is read at emission time, so a stale upstream value still yields the current
        // closest index, which may be null.
        downstream.emit(layoutInfo.value.closestItemIndex())
    }
}
