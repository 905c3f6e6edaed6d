package via.rider.features.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.PlexTheme

/**
 * Renders itemsCount rows in a LazyColumn so that together they read as one bordered card. Each
 * row gets a corner shape and a set of border sides chosen from its position, and every row except
 * the last is followed by a separate lazy item holding the gap or a divider. With itemsCount zero
 * or negative the loop adds nothing, leaving an empty padded column.
 */
@Composable
fun PlexLazyColumn(
    itemsCount: Int,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(
        top = PlexTheme.dimensions.verticalPadding,
        bottom = PlexTheme.dimensions.verticalPadding
    ),
    backgroundColor: Color = PlexTheme.colors.background,
    cornerRadius: Dp = 16.dp,
    borderColor: Color = PlexTheme.colors.border,
    borderWidth: Dp = 1.dp,
    minItemHeight: Dp = 70.dp,
    interItemSpacing: Dp = 4.dp,
    hasDividerAfterItem: (index: Int, isFirst: Boolean, isLast: Boolean) -> Boolean =
        PlexLazyColumnPlexLazyColumnClosure,
    dividerColor: Color = PlexTheme.colors.border,
    dividerThickness: Dp = 1.dp,
    itemKey: ((index: Int) -> Any)? = null,
    itemContent: @Composable (index: Int, isFirst: Boolean, isLast: Boolean) -> Unit,
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = contentPadding,
    ) {
        // Each index adds one or two lazy items: for itemsCount 3 that is row0, gap, row1, gap,
        // row2, five items in all.
        for (index in 0 until itemsCount) {
            val isFirst = index == 0
            // With a single item, isFirst and isLast are both true, and the when blocks below give
            // it all four corners rounded and every border side.
            val isLast = index == itemsCount - 1

            // Only the ends of the card are rounded: with cornerRadius 16.dp and three rows, index
            // 0 rounds its top two corners, index 2 its bottom two, and index 1 stays square so
            // the rows join flush.
            val cornerShape = when {
                isFirst && isLast -> RoundedCornerShape(cornerRadius)

                isFirst -> RoundedCornerShape(
                    topStart = cornerRadius,
                    topEnd = cornerRadius
                )

                isLast -> RoundedCornerShape(
                    bottomStart = cornerRadius,
                    bottomEnd = cornerRadius
                )

                else -> RoundedCornerShape(0.dp)
            }

            // Border sides follow the same position rule, so middle rows draw only their left and
            // right edges, and the outline is closed only by the first row's top and the last
            // row's bottom.
            val sides = when {
                // A lone row combines both side sets to get a full outline.
                isFirst && isLast -> leftRightTop + leftRightBottom
                isFirst -> leftRightTop
                isLast -> leftRightBottom
                else -> leftRight
            }

            // The row item uses itemKey when one is given; with no itemKey its key is null, and
            // the lazy list then identifies it by position. The captured isFirst, isLast,
            // cornerShape and sides are vals of this iteration, so each lambda keeps its own
            // index's values.
            val decoratedContent: LazyListScope.() -> Unit = {
                item(
                    key = itemKey?.invoke(index),
                    content = { PlexLazyColumnPlexLazyColumnClosure2x1x1(
                        minItemHeight.value,
                        isLast,
                        borderColor.value.toLong(),
                        cornerRadius.value,
                        cornerShape,
                        backgroundColor.value.toLong(),
                        borderWidth.value,
                        sides,
                        isFirst,
                        interItemSpacing.value,
                        itemContent,
                        index
                    )(this) }
                )

                // Spacing (or divider) between this item and the next one
                if (!isLast) {
                    // Adding the gap only when a row is not last means nothing trails below the
                    // card. The gap item has no key, so its identity follows its position.
                    item(
                        content = { PlexLazyColumnPlexLazyColumnClosure2x1x2(
                            hasDividerAfterItem,
                            index,
                            isFirst,
                            isLast,
                            backgroundColor.value.toLong(),
                            borderColor.value.toLong(),
                            borderWidth.value,
                            dividerColor.value.toLong(),
                            dividerThickness.value,
                            interItemSpacing.value
                        )(this) }
                    )
                }
            }

            // The lambda runs at once inside the LazyColumn builder, so the items are registered
            // in loop order.
            decoratedContent()
        }
    }
}

/**
 * Fills the gap between two rows with the card background and left and right borders, so the
 * outline stays unbroken, then draws either a divider or a plain spacer inside it.
 */
@Composable
fun InterItemSpacing(
    hasDividerAfterItem: Boolean,
    backgroundColor: Color,
    borderColor: Color,
    borderWidth: Dp,
    dividerColor: Color,
    dividerThickness: Dp,
    interItemSpacing: Dp,
) {
    // The corner radius is 0.dp because a gap always sits between rows, never at a rounded end of
    // the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                backgroundColor
            )
            .partialBorder(
                strokeWidth = borderWidth,
                color = borderColor,
                cornerRadius = 0.dp,
                sides = leftRight,
            ),
        contentAlignment = Alignment.CenterStart) {
        // With a divider, interItemSpacing becomes vertical padding above and below the line, so
        // the gap is twice the spacing plus the thickness: 4.dp and 1.dp give 9.dp. Without one,
        // the gap is just 4.dp.
        if (hasDividerAfterItem) {

            // The 16.dp horizontal padding insets the line from the card's side borders, and the
            // background comes before the padding so it also fills the padded area.
            HorizontalDivider(
                modifier = Modifier
                    .background(
                        backgroundColor
                    )
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = interItemSpacing
                    )
                    .partialBorder(
                        strokeWidth = borderWidth,
                        color = borderColor,
                        cornerRadius = 0.dp,
                        sides = leftRight,
                    ),
                thickness = dividerThickness,
                color = dividerColor,
            )
        } else {
            // The spacer is exactly interItemSpacing tall and painted with the card background, so
            // the gap looks like part of the card.
            Spacer(
                modifier = Modifier
                    .background(
                        backgroundColor
                    )
                    .height(
                        interItemSpacing
                    )
                    .fillMaxWidth()
            )
        }
    }
}
