/*
 * Renders a wheel-style picker: a snapping LazyColumn with `rowCount` rows, the middle row framed
 * by two dividers. Scroll positions become selection callbacks through a flow, while a separate
 * effect scrolls to `selectedIndex` whenever no scroll is running. `layoutInfo` and `itemHeight`
 * are shared between the list and each item wrapper. The helpers below derive item alpha, rotation
 * and the centred item from each item's signed distance to the viewport centre.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.helpers.pxToDp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlin.math.abs

@Composable
fun PlexWheelPicker(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    count: Int,
    rowCount: Int,
    onItemSelected: (index: Int, userScroll: Boolean) -> Unit,
    selectedItemContentDescription: (index: Int) -> String,
    content: @Composable LazyItemScope.(index: Int) -> Unit,
) {
    // The list starts at `selectedIndex` with offset 0. With the vertical padding set below, that
    // item sits in the middle row.
    val lazyListState = rememberLazyListState(
        initialFirstVisibleItemIndex = selectedIndex,
        initialFirstVisibleItemScrollOffset = 0
    )
    // Wrapped once so the flow and every item wrapper read one derived snapshot of the layout.
    val layoutInfo = remember { derivedStateOf { lazyListState.layoutInfo } }
    // Item height in pixels. It starts at 0, so the list and the spacer stay zero-height until a
    // value is written.
    val itemHeight = remember { mutableStateOf(0) }
    // Keyed on both inputs, so the text is rebuilt only when they change. It describes the
    // `selectedIndex` parameter, not whatever item is centred mid-scroll.
    val selectedItemDescription = remember(selectedIndex, selectedItemContentDescription) {
        derivedStateOf {
            selectedItemContentDescription(selectedIndex)
        }
    }

    // The effect below is keyed on Unit and never restarts, so it reads the latest callback
    // through this holder.
    val currentOnItemSelected = rememberUpdatedState(onItemSelected)

    // `drop(1)` skips the first value, the starting position. `distinctUntilChanged` reports each
    // index once until it changes, and `filterNotNull` ignores null results.
    LaunchedEffect(Unit) {
        // Each scroll step maps to the item nearest the centre, read from the current layout.
        // The scroll flag is sampled when each value arrives, not when it was produced.
        PlexWheelPickerPlexWheelPickerInvokeSuspendInlinedMapClosure1x1x1(
            snapshotFlow(PlexWheelPickerPlexWheelPickerClosure1x1x1(lazyListState)),
            layoutInfo
        )
            .filterNotNull()
            .drop(1)
            .distinctUntilChanged()
            .collect(
                ScrollCollector(
                    { index: Int, userScroll: Boolean -> currentOnItemSelected.value(index, userScroll) },
                    lazyListState
                )
            )
    }

    // Restarts when `selectedIndex` changes or a scroll starts or stops. For example, a user
    // scroll from 3 to 7 first reports (7, true); if the caller then passes 7, this effect
    // re-aligns on 7 and reports (7, false).
    LaunchedEffect(selectedIndex, lazyListState.isScrollInProgress) {
        if (!lazyListState.isScrollInProgress) {
            lazyListState.scrollToItem(index = selectedIndex)
            onItemSelected(selectedIndex, false)
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The Box centres this column, so the one-item-high spacer places the dividers around the
        // middle row.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PlexDivider()
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight.value.pxToDp())
            )
            PlexDivider()
        }
        // Height is `itemHeight * rowCount`, and the padding is `(rowCount - 1) / 2` rows by
        // integer division. With 40 px items: 5 rows gives 200 px with 80 px of padding, and 4
        // rows gives 160 px with 40 px.
        LazyColumn(
            modifier = Modifier
                .height((itemHeight.value * rowCount).pxToDp())
                .fillMaxWidth()
                .clearAndSetSemantics {
                    // `clearAndSetSemantics` drops the items' own semantics, so accessibility
                    // services see one node carrying the selected description.
                    focused = true
                    role = Role.DropdownList
                    contentDescription = selectedItemDescription.value
                },
            state = lazyListState,
            contentPadding = PaddingValues(vertical = (itemHeight.value * ((rowCount - 1) / 2)).pxToDp()),
            flingBehavior = rememberSnapFlingBehavior(lazyListState = lazyListState)
        ) {
            // The item class is called directly: as a composable function-type value its erased
            // invoke would not be found.
            items(count) { index ->
                PlexWheelPickerPlexWheelPickerClosure3x3x1x1(rowCount, layoutInfo, itemHeight, content).invoke(this, index)
            }
        }
    }
}

/**
 * Text-only variant: each index is turned into text, and the text is used both for display and for
 * the description. The `remember` keeps the description lambda the same instance across
 * recompositions, which keeps the `remember` key in `PlexWheelPicker` stable.
 */
@Composable
fun PlexWheelPickerSimple(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    count: Int,
    rowCount: Int,
    onItemSelected: (index: Int, userScroll: Boolean) -> Unit,
    timePickerTextStyle: TextStyle = ViaDesignSystemTheme.labels.timePicker(),
    getItemText: (index: Int) -> String,
    selectedItemContentDescription: (text: String) -> String,
) {
    PlexWheelPicker(
        modifier = modifier,
        count = count,
        rowCount = rowCount,
        selectedIndex = selectedIndex,
        onItemSelected = onItemSelected,
        selectedItemContentDescription = remember(
            getItemText,
            selectedItemContentDescription
        ) {
            { index: Int ->
                selectedItemContentDescription(getItemText(index))
            }
        },
        content = { index ->
            SimplePickerItemText(timePickerTextStyle, getItemText(index))
        },
    )
}

/**
 * One text row with 8 dp of vertical padding, which contributes to the row height.
 */
@Composable
internal fun SimplePickerItemText(timePickerTextStyle: TextStyle, text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(vertical = 8.dp),
        style = timePickerTextStyle
    )
}

/**
 * Alpha falls linearly with distance. With a 200 px viewport, a distance of 40 gives (100 - 40) /
 * 100 = 0.6. Items beyond half the viewport, and items that aren't visible, get negative values;
 * previews get 1.
 */
@Composable
internal fun LazyListLayoutInfo.animatedAlpha(index: Int): Float {
    return if (LocalInspectionMode.current) {
        1f
    } else {
        val distance = abs(distanceFromCenter(index))
        val halfViewportHeight = viewportSize.height.toFloat() / 2
        (halfViewportHeight - distance) / halfViewportHeight
    }
}

/**
 * The tilt is scaled by row height, which is the viewport height divided by `rowCount`. With 200
 * px and 5 rows, a distance of 40 gives -20, and -40 gives 20. A zero-height viewport with zero
 * distance yields 0/0, hence the NaN check.
 */
@Composable
internal fun LazyListLayoutInfo.rotationForItem(index: Int, rowCount: Int): Float {
    return if (LocalInspectionMode.current) {
        1f
    } else {
        // Tilts by 20 degrees for each row of distance from the center.
        val rotation = -20f * (distanceFromCenter(index) / (viewportSize.height.toFloat() / rowCount))
        if (rotation.isNaN()) 0f else rotation
    }
}

/**
 * Returns null when nothing is visible. On equal distances, `minBy` keeps the first item in
 * visible order.
 */
internal fun LazyListLayoutInfo.closestItemIndex(): Int? =
    visibleItemsInfo
        .takeIf { it.isNotEmpty() }
        ?.minBy { abs(distanceFromCenter(it.index)) }
        ?.index

// Signed distance between the item's center and the viewport's center; Int.MAX_VALUE when the item is not visible.
private fun LazyListLayoutInfo.distanceFromCenter(index: Int): Int {
    // Example: start offset 0 and height 200 give a centre of 100. An item at offset 80 with size
    // 40 gives 80 + 20 - 100 = 0.
    val viewportCenter = viewportStartOffset + viewportSize.height / 2
    val item = visibleItemsInfo.firstOrNull { it.index == index }
    return if (item != null) item.offset + item.size / 2 - viewportCenter else Int.MAX_VALUE
}
