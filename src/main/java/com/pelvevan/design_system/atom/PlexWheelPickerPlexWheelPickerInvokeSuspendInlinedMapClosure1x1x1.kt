/*
 * Turns each value of an Int flow into the current closest item index, which may be null.
 * Collecting this flow collects the source, so no work runs before collect is called.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlexWheelPickerPlexWheelPickerInvokeSuspendInlinedMapClosure1x1x1(
    private val source: Flow<Int>,
    private val layoutInfo: State<LazyListLayoutInfo>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(ClosestItemCollector(collector, layoutInfo))
    }
}
