/*
 * Renders a design-system chip by working out clickability, corner shape, border and colors from a
 * ChipType and ChipShape, then passing them to Material's Chip. Any optional caller override takes
 * precedence over the value derived from the enums. Each derived value is computed on its own in
 * the function body. The caller's content is then placed in a padded Row inside the chip's content
 * slot. Accessibility semantics are collapsed so the chip reads as one node.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Chip
import androidx.compose.material.ChipColors
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import com.pelvevan.design_system.PlexTheme

/**
 * Opting in is required because Material's Chip is marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlexChip(
    modifier: Modifier = Modifier,
    type: ChipType = ChipType.ENABLED,
    contentDescription: String? = null,
    onClick: () -> Unit,
    shape: ChipShape = ChipShape.Round,
    shouldHaveStroke: Boolean = true,
    overrideColors: ChipColors? = null,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    contentPadding: PaddingValues = PaddingValues(vertical = PlexTheme.dimensions.chipVerticalPadding()),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    overrideShape: Shape? = null,
    defaultBorder: BorderStroke? = null,
    chipShadow: Modifier? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    content: @Composable RowScope.() -> Unit
) {
    // The optional shadow modifier is appended after the caller's modifier. clearAndSetSemantics
    // then hides the content's own semantics, so screen readers get only contentDescription; when
    // it is null, no text from the content is announced.
    var actualModifier = modifier
        .let { mod -> if (chipShadow != null) mod.then(chipShadow) else mod }
        .semantics(mergeDescendants = true) { }
        .clearAndSetSemantics {
            if (contentDescription != null) {
                this.contentDescription = contentDescription
            }
        }

    // DISABLED_NO_COLOR_CHANGE is not clickable, like DISABLED, but keeps its own color set below.
    val actualEnabled = when (type) {
        ChipType.ENABLED, ChipType.ENABLED_SELECTED -> true
        ChipType.DISABLED, ChipType.DISABLED_NO_COLOR_CHANGE -> false
    }

    // A non-null overrideShape replaces the shape chosen by the enum.
    val actualShape = overrideShape ?: when (shape) {
        ChipShape.Round -> PlexChipDefaults.getLargeCornerShape()
        ChipShape.Rectangle -> PlexChipDefaults.getSmallCornerShape()
    }

    // The default border is only used for the plain enabled and disabled-without-color-change states
    val actualBorder = if (shouldHaveStroke) {
        // For DISABLED or ENABLED_SELECTED, the state's border is used even when defaultBorder is
        // supplied.
        when (type) {
            ChipType.DISABLED -> PlexChipDefaults.disabledBorder
            ChipType.ENABLED_SELECTED -> PlexChipDefaults.selectedBorder
            ChipType.ENABLED, ChipType.DISABLED_NO_COLOR_CHANGE -> defaultBorder ?: PlexChipDefaults.defaultBorder
        }
    } else {
        // Turning the stroke off removes the border for every type and ignores defaultBorder.
        null
    }

    // overrideColors replaces the color set for every type, including the disabled and selected
    // ones.
    val actualChipColors = overrideColors ?: when (type) {
        ChipType.DISABLED -> PlexChipDefaults.disabledChipColors
        ChipType.ENABLED_SELECTED -> PlexChipDefaults.selectedChipColors
        ChipType.DISABLED_NO_COLOR_CHANGE -> PlexChipDefaults.disabledNoColorChangeChipColors
        ChipType.ENABLED -> PlexChipDefaults.defaultChipColors
    }

    // The caller's content goes into a Row that applies contentPadding, which by default is
    // vertical only, plus the given alignment and arrangement.
    Chip(
        onClick = onClick,
        modifier = actualModifier,
        enabled = actualEnabled,
        interactionSource = interactionSource,
        shape = actualShape,
        border = actualBorder,
        colors = actualChipColors,
        leadingIcon = leadingIcon,
        content = {
            Row(
                modifier = Modifier.padding(contentPadding),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = verticalAlignment,
                content = content
            )
        }
    )
}
