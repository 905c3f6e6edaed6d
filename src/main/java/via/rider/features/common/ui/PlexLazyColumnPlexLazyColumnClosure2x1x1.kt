/*
 * Draws one row of a lazy column as a full-width card. An outer Box sets the minimum height, clips
 * to the shape, paints the background and draws a partial border. An inner Box pads the caller's
 * itemContent. Colours arrive as raw Long values and sizes as Float dp, and they become Compose
 * types during composition. The first and last rows get extra inner spacing, and the last row also
 * gets a remembered ShadowModifier.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.extension.applyIf

internal class PlexLazyColumnPlexLazyColumnClosure2x1x1(
    private val minItemHeight: Float,
    private val isLast: Boolean,
    private val borderColor: Long,
    private val cornerRadius: Float,
    private val shape: RoundedCornerShape,
    private val backgroundColor: Long,
    private val borderWidth: Float,
    private val borderSides: Set<Side>,
    private val isFirst: Boolean,
    private val interItemSpacing: Float,
    private val itemContent: @Composable ((Int, Boolean, Boolean) -> Unit),
    private val index: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The shadow step comes before clip(shape), so the shape does not cut it, while background
        // and partialBorder come after clip and are drawn inside the shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minItemHeight.dp)
                .applyIf(
                    isLast,
                    remember(borderColor, cornerRadius) {
                        // Keyed on borderColor and cornerRadius, so the same ShadowModifier
                        // instance survives recompositions until either value changes.
                        ShadowModifier(borderColor, cornerRadius)
                    },
                )
                .clip(shape)
                .background(Color(backgroundColor.toULong()))
                .partialBorder(
                    strokeWidth = borderWidth.dp,
                    color = Color(borderColor.toULong()),
                    cornerRadius = cornerRadius.dp,
                    sides = borderSides,
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The paddings add up: with interItemSpacing 8, the first row gets 18dp above its
            // content and the last row 18dp below it, and a single-row list gets both.
            Box(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .applyIf(
                        isFirst,
                        remember(interItemSpacing) {
                            PaddingTopModifier(interItemSpacing)
                        },
                    )
                    .applyIf(
                        isLast,
                        remember(interItemSpacing) {
                            PaddingBottomModifier(interItemSpacing)
                        },
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // Receives the same index, isFirst and isLast that chose the padding and shadow,
                // so the content can adapt to its position.
                itemContent(index, isFirst, isLast)
            }
        }
    }
}
