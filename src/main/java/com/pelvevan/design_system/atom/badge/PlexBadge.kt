/*
 * Draws a badge as one row: an optional untinted banner image, then a background-filled pill
 * holding an optional tinted icon and single-line text, then an optional caller-supplied row with
 * the same background and corner shape. Margins and corner shape are chosen from which of banner,
 * icon and text are present, so each combination keeps the pill's padding balanced. The outer row
 * merges its children's semantics so accessibility services treat the badge as a single node.
 * BadgeHeight sets only a minimum height for the banner and pill.
 */
package com.pelvevan.design_system.atom.badge

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.atom.PlexIconFromResource

@Composable
fun PlexBadge(
    modifier: Modifier = Modifier,
    height: BadgeHeight = BadgeHeight.DEFAULT,
    @DrawableRes bannerResourceId: Int? = null,
    @DrawableRes iconResourceId: Int? = null,
    roundedCornerRadius: Dp = PlexTheme.dimensions.spacingXSmall(),
    bannerContentDescription: String? = null,
    iconContentDescription: String? = null,
    text: String? = null,
    textStyle: TextStyle = PlexTheme.labels.badgeLabel(),
    contentColor: Color = PlexTheme.colors.badgeContent(),
    backgroundColor: Color = PlexTheme.colors.badgeBackground(),
    content: @Composable (RowScope.() -> Unit)? = null
) {
    val dimensions = PlexTheme.dimensions
    // Nullable Boolean: null when text is null and false when it is empty, so the checks below
    // compare with true instead of using it directly.
    val hasText = text?.isNotEmpty()
    // With text, the icon gets spacingMedium on both sides to separate it from the label; an icon
    // alone uses the tighter spacingXSmall.
    val iconHorMargin = when {
        hasText == true -> dimensions.spacingMedium()
        else -> dimensions.spacingXSmall()
    }
    // An icon wins over a banner: banner plus icon falls through to the else branch and uses
    // spacingSmall. For example, banner only with text "New" gives spacingXSmall at the start and
    // spacingXSmall at the end.
    val textStartMargin = when {
        // just text: balanced start and end margins
        bannerResourceId == null && iconResourceId == null -> dimensions.spacingLarge()
        // just the banner image
        bannerResourceId != null && iconResourceId == null -> dimensions.spacingXSmall()
        // an icon is shown
        else -> dimensions.spacingSmall()
    }
    val endMargin = when {
        // just text: balanced with the start margin
        bannerResourceId == null && iconResourceId == null -> dimensions.spacingLarge()
        // with an image or an icon
        else -> dimensions.spacingXSmall()
    }
    // With a banner, the top-start and bottom-start corners are 0.dp so the pill sits flush
    // against the image, while the end corners keep roundedCornerRadius.
    val roundedCorner = when {
        bannerResourceId == null -> RoundedCornerShape(roundedCornerRadius)
        else -> RoundedCornerShape(0.dp, roundedCornerRadius, roundedCornerRadius, 0.dp)
    }

    Row(
        modifier = modifier
            // Don't remove the empty semantics block to use mergeDescendants block
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Shares the pill's minimum height so the image and pill line up, and takes no tint, so it
        // keeps its own colors.
        bannerResourceId?.let {
            PlexIconFromResource(
                modifier = Modifier
                    .defaultMinSize(minHeight = height.value)
                    .height(IntrinsicSize.Min),
                resourceId = bannerResourceId,
                contentDescription = bannerContentDescription
            )
        }
        // The pill and its background are drawn only for an icon or non-empty text; an empty
        // string alone draws nothing here.
        if (iconResourceId != null || hasText == true) {
            Row(
                modifier = Modifier
                    .defaultMinSize(minHeight = height.value)
                    .height(IntrinsicSize.Min)
                    .background(backgroundColor, roundedCorner),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Fixed 12.dp icon; the vertical spacingSmall padding, not the icon, sets most of
                // the pill's height.
                iconResourceId?.let {
                    PlexIconFromResource(
                        modifier = Modifier
                            .padding(
                                horizontal = iconHorMargin,
                                vertical = dimensions.spacingSmall()
                            )
                            .size(12.dp),
                        resourceId = iconResourceId,
                        tint = contentColor,
                        contentDescription = iconContentDescription
                    )
                }
                if (!text.isNullOrEmpty()) {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = textStartMargin,
                                top = dimensions.spacingSmall(),
                                end = endMargin,
                                bottom = dimensions.spacingSmall()
                            )
                            .semantics(mergeDescendants = false) {
                                // Spoken text is the banner description when one is given,
                                // otherwise the visible text; mergeDescendants = false keeps this
                                // node a child of the outer merged node.
                                contentDescription = bannerContentDescription ?: text
                            },
                        text = text,
                        color = contentColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle
                    )
                }
            }
        }
        // The custom row reuses the pill's background and banner-dependent corner shape but gets
        // no minimum height, so its size follows its content.
        content?.let {
            Row(
                modifier = Modifier.background(backgroundColor, roundedCorner),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) { content() }
        }
    }
}
