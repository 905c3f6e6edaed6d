/*
 * Draws the expanded form of a floating button as one 48dp-tall row: the caller's icon in a themed
 * circle, then the label, then a trailing expand icon, with a theme spacing gap at each end and
 * between neighbours. Like the collapsed form, the class is a composable function of an
 * AnimatedVisibilityScope. Its 48dp height equals the full padded square of the collapsed circle.
 * All sizes and colors except the 24dp icon slot come from ViaDesignSystemTheme.
 */
package com.pelvevan.design_system.atom

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.IconResources
import com.pelvevan.design_system.ViaDesignSystemTheme

internal class ExpandedFloatingButtonContent(
    private val label: String,
    private val icon: @Composable () -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        Row(
            modifier = Modifier.height(48.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
            // The circle size comes from the theme, but the inner slot stays 24dp, so the icon has
            // the same size in both button forms.
            Box(
                modifier = Modifier
                    .size(ViaDesignSystemTheme.dimensions.buttonSize)
                    .clip(CircleShape)
                    .background(ViaDesignSystemTheme.colors.surfaceColor),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier.size(24.dp),
                    contentAlignment = Alignment.Center,
                    content = { icon.invoke() },
                )
            }
            Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
            // weight(1f) gives the label all the width left after the fixed spacers and icons, so
            // a long label is squeezed instead of pushing the expand icon out.
            Text(
                text = label,
                modifier = Modifier
                    .weight(1f)
                    .semantics(mergeDescendants = true) { hideFromAccessibility() },
                color = ViaDesignSystemTheme.colors.contentColor,
                style = ViaDesignSystemTheme.labels.textStyle,
            )
            Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
            // The null contentDescription marks this icon as decorative.
            Icon(
                painter = painterResource(IconResources.expand),
                contentDescription = null,
                modifier = Modifier.size(ViaDesignSystemTheme.dimensions.iconSize),
                tint = ViaDesignSystemTheme.colors.contentColor,
            )
            Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
        }
    }
}
