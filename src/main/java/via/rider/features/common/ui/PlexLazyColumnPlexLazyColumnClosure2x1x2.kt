/*
 * Draws the gap after one lazy-column row by asking hasDividerAfterItem about this row's index and
 * position, then passing the answer to InterItemSpacing along with the colours and sizes.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PlexLazyColumnPlexLazyColumnClosure2x1x2(
    private val hasDividerAfterItem: (Int, Boolean, Boolean) -> Boolean,
    private val index: Int,
    private val isFirst: Boolean,
    private val isLast: Boolean,
    private val backgroundColor: Long,
    private val borderColor: Long,
    private val borderWidth: Float,
    private val dividerColor: Long,
    private val dividerThickness: Float,
    private val interItemSpacing: Float,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // toULong keeps each Long's bits unchanged, and the result is used as Compose's packed
        // Color value. Each Float becomes dp, and the predicate is evaluated again on every
        // recomposition.
        InterItemSpacing(
            hasDividerAfterItem = hasDividerAfterItem(index, isFirst, isLast),
            backgroundColor = Color(backgroundColor.toULong()),
            borderColor = Color(borderColor.toULong()),
            borderWidth = borderWidth.dp,
            dividerColor = Color(dividerColor.toULong()),
            dividerThickness = dividerThickness.dp,
            interItemSpacing = interItemSpacing.dp,
        )
    }
}
