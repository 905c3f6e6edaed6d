/*
 * Renders one wheel-picker row by wrapping the caller's item content in a centered full-width box.
 * The box reports its measured height into shared state. It is faded with animatedAlpha and tilted
 * about the X axis with rotationForItem, both taken from the current list layout for this index.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged

internal class PlexWheelPickerPlexWheelPickerClosure3x3x1x1(
    private val rowCount: Int,
    private val layoutInfo: State<LazyListLayoutInfo>,
    private val itemHeight: MutableState<Int>,
    private val content: @Composable LazyItemScope.(index: Int) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Reading the layout state during composition makes the row recompose whenever the list
        // layout changes.
        val info = layoutInfo.value
        val rotation = info.rotationForItem(index, rowCount)
        // The updater is remembered, so onSizeChanged keeps one callback across recompositions;
        // every row writes to the same itemHeight state.
        Box(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                .onSizeChanged(remember { ItemHeightUpdater(itemHeight) })
                .alpha(layoutInfo.value.animatedAlpha(index))
                .graphicsLayer(
                    remember(rotation) {
                        // Keyed on rotation, so a new layer block is built only when the angle
                        // changes.
                        RotationXBlock(rotation)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            content(scope, index)
        }
    }
}
