/*
 * Sits between the drawer's SwipeableState and the content's ScrollState in the nested-scroll
 * chain. Before the content scrolls, onPreScroll may hand an upward drag to the drawer; after it
 * scrolls, onPostScroll hands what the content left over to the drawer; a fling's leftover
 * velocity always goes to the drawer.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.ScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Shares drags between the drawer and its content: upward drags move the drawer before the
 * content scrolls, downward drags move it once the content is back at its top.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class ViaDraggableDrawerNestedScrollConnection(
    private val swipeableState: SwipeableState<ExpandedType>,
    private val scrollState: ScrollState,
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.y
        // Only user drags with a negative y qualify; performDrag returns the part the drawer took,
        // and the content gets the rest.
        return if (delta < 0 && source == NestedScrollSource.UserInput) {
            Offset(0f, swipeableState.performDrag(delta))
        } else {
            Offset.Zero
        }
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        // Either direction qualifies here, but only while the content sits at scroll position 0.
        return if (source == NestedScrollSource.UserInput && scrollState.value == 0) {
            Offset(0f, swipeableState.performDrag(available.y))
        } else {
            Offset.Zero
        }
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        swipeableState.performFling(velocity = available.y)
        // Returning all of available leaves no velocity for parent connections.
        return available
    }
}
