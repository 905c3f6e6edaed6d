/*
 * Stores composable lambdas: one draws nothing, the other draws a sized PlexCard.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsPlexCard {
	// Composable content that renders nothing.
	val `emptyCardPreview` : @Composable () -> Unit = {
	}

	/**
	 * Only the 80 by 50 dp modifier is passed; every other parameter keeps its default.
	 */
	val `cardPreview` : @Composable () -> Unit = {
		PlexCard(
			modifier = Modifier.size(width = 80.dp, height = 50.dp)
		)
	}
}
