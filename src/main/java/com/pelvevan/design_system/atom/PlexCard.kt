/*
 * Wraps a Material Card in the theme's card colors, a border, full width and zero elevation. A
 * non-null onClick selects the clickable Card overload; otherwise the plain overload is used, and
 * its descendants' semantics are merged.
 */
package com.pelvevan.design_system.atom

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.extension.applyIf

/**
 * The opt-in covers the clickable Card overload, which is experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlexCard(
    modifier: Modifier = Modifier,
    shadowModifier: Modifier? = null,
    backgroundColor: Color = ViaDesignSystemTheme.colors.cardBackground,
    borderWidth: Dp = 1.dp,
    borderColor: Color = ViaDesignSystemTheme.colors.cardBorder,
    borderRadius: Dp = IconPaddingDefaults.defaultPadding,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit = {}
) {
    // The caller's modifier comes first, then fillMaxWidth, then the shadow modifier when one is
    // given. The !! is reached only inside the applyIf lambda, behind the non-null check.
    val finalModifier = modifier.fillMaxWidth().applyIf(shadowModifier != null) { shadowModifier!! }
    // The default width of 1.dp gives a thin outline in the theme's cardBorder color.
    val border = BorderStroke(borderWidth, borderColor)

    if (onClick != null) {
        Card(
            onClick = onClick,
            modifier = finalModifier,
            shape = RoundedCornerShape(borderRadius),
            backgroundColor = backgroundColor,
            border = border,
            elevation = 0.dp,
            content = content
        )
    } else {
        // Merging descendants makes accessibility services read the card's content as one node.
        Card(
            modifier = finalModifier.semantics(mergeDescendants = true) {},
            shape = RoundedCornerShape(borderRadius),
            backgroundColor = backgroundColor,
            border = border,
            elevation = 0.dp,
            content = content
        )
    }
}
