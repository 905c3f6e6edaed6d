package com.pelvevan.design_system.atom

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

/**
 * Clips the draggable bottom sheet's modifier to [PlexDrawerDefaults.getDrawerShape].
 */
internal object PlexDrawerViaDraggableBottomSheetClosure4 : (Modifier) -> Modifier {
    /**
     * Clipping also bounds later drawing, so content outside the drawer shape is not drawn.
     */
    override fun invoke(modifier: Modifier): Modifier = modifier.clip(PlexDrawerDefaults.getDrawerShape())
}
