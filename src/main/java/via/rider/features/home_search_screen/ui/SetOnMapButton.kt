/*
 * Renders a floating action button in the theme's primary colour, clipped to the theme's corner
 * radius, with content from a precomputed composable lambda. Its test tag comes from
 * ResourceIdUtils and is exposed as a resource id. A null onClick leaves taps with no effect.
 */
package via.rider.features.home_search_screen.ui

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.util.ResourceIdUtils

@Composable
fun SetOnMapButton(modifier: Modifier, onClick: (() -> Unit)? = null) {
    // The null-safe call lets onClick be omitted. With mergeDescendants false, the children's
    // semantics are not merged into this node.
    FloatingActionButton(
        onClick = { onClick?.invoke() },
        modifier =
            modifier
                .wrapContentWidth()
                .clip(RoundedCornerShape(ViaDesignSystemTheme.dimensions.cornerRadius))
                .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                .testTag(ResourceIdUtils.getResourceId("setOnMapButtonId")),
        backgroundColor = ViaDesignSystemTheme.colors.primary,
        content = ComposableSingletonsSetOnMapButtonKt.lambda1,
    )
}
