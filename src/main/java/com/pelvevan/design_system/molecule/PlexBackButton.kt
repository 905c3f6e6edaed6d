/*
 * Draws a back button as a clickable box sized to the theme's touch target, with a padded, tinted
 * back icon centered inside. A click calls onBackPressed, which does nothing by default.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.pelvevan.design_system.IconResources
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconSource
import com.pelvevan.design_system.atom.PlexIconFromSource

@Composable
fun PlexBackButton(
    contentDescription: String,
    onBackPressed: () -> Unit = {}
) {
    val dimensions = ViaDesignSystemTheme.dimensions
    // Remembered so the same interaction source, which drives the ripple's pressed state, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // The whole touch-target box takes clicks, and the unbounded ripple can draw past its edges.
    // Role.Button tells accessibility services that the box acts as a button.
    Box(
        modifier = Modifier
            .size(dimensions.touchTargetSize)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false),
                role = Role.Button,
                onClick = onBackPressed
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Padding and size come from the theme's dimensions, so the drawn icon can be smaller than
        // the clickable area.
        PlexIconFromSource(
            image = IconSource.ResourceIcon(IconResources.back),
            modifier = Modifier
                .padding(dimensions.iconPadding)
                .size(dimensions.iconSize),
            iconColor = ViaDesignSystemTheme.colors.iconColor,
            contentDescription = contentDescription
        )
    }
}
