/*
 * Draws a single list-style cell: an optional leading view, a stacked title and label filling the
 * remaining width, an optional trailing view, and an optional divider underneath. The public
 * PlexCell wraps everything in a Material Surface for the shape, background and border, then hands
 * all its slots to the private PlexCellContent for layout. When no title is given, the content
 * slot takes the title's place.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexDivider

/**
 * Only the Surface wrapper depends on onClick. Both branches pass PlexCellContent the same
 * arguments, so a layout change must be made in both.
 */
@Composable
fun PlexCell(
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    backgroundColor : Color = Color.Transparent,
    shape : Shape = RoundedCornerShape(0.dp),
    contentPadding: PaddingValues = PaddingValues(ViaDesignSystemTheme.dimensions.cellPadding), // Describes padding of content in the plex cell from top, bottom, start and end
    leadingViewPadding: PaddingValues = PaddingValues(ViaDesignSystemTheme.dimensions.cellPadding),// padding of leadingView, if leadingView is null, this property is ignored
    cellBorderStroke : BorderStroke? = null,
    onClick: (() -> Unit)? = null,
    leadingView: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    label: (@Composable () -> Unit)? = null,
    primaryContentPadding: PaddingValues = PaddingValues(0.dp), // padding of the title and label column
    dividerPaddingValues: PaddingValues? = null, // when given, a divider under the content, inset by these values
    content: (@Composable () -> Unit)? = null, // the primary content when no title is given
) {
    // The clickable Surface overload requires a non-null onClick, so the null case needs its own
    // Surface call. With a handler, the whole surface, padding included, responds to clicks.
    if(onClick != null) {
        Surface(
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            color = backgroundColor,
            border = cellBorderStroke,
            content = {
                PlexCellContent(
                    contentPadding = contentPadding,
                    verticalAlignment = verticalAlignment,
                    leadingView = leadingView,
                    leadingViewPadding = leadingViewPadding,
                    title = title ?: content,
                    label = label,
                    trailing = trailing,
                    primaryContentPadding = primaryContentPadding,
                    dividerPaddingValues = dividerPaddingValues
                )
            }
        )
    } else {
        Surface(
            modifier = modifier,
            shape = shape,
            color = backgroundColor,
            border = cellBorderStroke,
            content = {
                PlexCellContent(
                    contentPadding= contentPadding,
                    verticalAlignment = verticalAlignment,
                    leadingView = leadingView,
                    leadingViewPadding = leadingViewPadding,
                    title = title ?: content,
                    label = label,
                    trailing = trailing,
                    primaryContentPadding = primaryContentPadding,
                    dividerPaddingValues = dividerPaddingValues
                )
            }
        )
    }
}

/**
 * Lays out the slots inside the Surface. Every slot is optional, and a null slot adds nothing to
 * the layout.
 */
@Composable
private fun PlexCellContent(
    contentPadding : PaddingValues,
    verticalAlignment : Alignment.Vertical,
    leadingView : (@Composable () -> Unit)?,
    leadingViewPadding : PaddingValues,
    title : (@Composable () -> Unit)?,
    label : (@Composable () -> Unit)?,
    trailing : (@Composable () -> Unit)?,
    primaryContentPadding: PaddingValues,
    dividerPaddingValues: PaddingValues?
) {
    // The outer Column stacks the padded Row above the divider, so the divider sits outside
    // contentPadding.
    Column {
    Row(
        modifier = Modifier
            .padding(contentPadding),
        verticalAlignment = verticalAlignment,
        horizontalArrangement = Arrangement.Start
    ) {
        // leadingViewPadding only takes effect when a leading view is present. The Row's
        // verticalAlignment places the Box, and TopStart pins the view inside that padded Box.
        if(leadingView != null) {
            Box(
                modifier = Modifier.padding(leadingViewPadding),
                contentAlignment = Alignment.TopStart
            ) {
                leadingView()
            }
        }
        // weight(1f) gives this column all the Row width left after the leading and trailing
        // views, which pushes trailing to the end. For example, a 300dp inner row with a 40dp
        // leading Box and a 24dp trailing view leaves the column 236dp, and primaryContentPadding
        // is applied inside that.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(primaryContentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title and label stack top to bottom. If both are null, the column stays empty
            // but still takes its weight.
            if(title != null){
                title()
            }
            if(label != null) {
                label()
            }
        }
        // The trailing view gets no padding of its own beyond contentPadding.
        trailing?.invoke()
    }
    // The divider spans the cell under its content, without the content padding.
    if (dividerPaddingValues != null) {
        PlexDivider(modifier = Modifier.padding(dividerPaddingValues))
    }
    }
}
