package com.pelvevan.design_system.atom

import androidx.compose.runtime.Composable

/**
 * Only lambda here is empty, so the preview renders nothing.
 */
object ComposableSingletonsPlexModalBottomSheet {
	// Composable content that renders nothing.
	val `bottomSheetPreview` : @Composable () -> Unit = {
	}
}
