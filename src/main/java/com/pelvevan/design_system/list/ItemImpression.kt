package com.pelvevan.design_system.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

@Composable
fun ItemImpression(
    key: Any,
    lazyListState: LazyListState,
    onItemViewed: () -> Unit
) {
    // Using derivedStateOf for efficient state updates based on scroll position and
    // visible item changes.
    val isVisible by remember {
        derivedStateOf {
            // Matches by the lazy item key, so the key passed here must equal the key given to the
            // list item.
            lazyListState.layoutInfo.visibleItemsInfo.any { it.key == key }
        }
    }

    // We react to the isVisible state with a LaunchedEffect that gets the
    // onItemViewed callback that we pass.
    if (isVisible) {
        // Keyed on Unit, so the callback runs once per stretch of visibility; scrolling away
        // removes the effect and scrolling back fires it again.
        LaunchedEffect(Unit) {
            onItemViewed()
        }
    }
}
