/*
 * Draws a floating action button that sits at the end edge of a full-width row and switches
 * between an expanded form (label and icon) and a collapsed form (icon only). The caller owns
 * `isExpanded` and `onClick`; the function keeps no state of its own. Each time the flag flips,
 * both `AnimatedVisibility` blocks run together over 300 ms: one shrinks out horizontally while
 * the other expands in, and they overlap inside the `Surface`. Colors, elevation and spacing all
 * come from `ViaDesignSystemTheme`.
 */
package com.pelvevan.design_system.atom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.IconResources
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * The caller's `modifier` goes on the `Surface`, not the outer `Box`, so any size or offset it
 * carries applies to the button itself.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PlexExpandableFloatingButton(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    label: String,
    isExpanded: Boolean,
    onClick: () -> Unit,
) {
    // The `Box` fills the width and aligns to `CenterEnd`, so the button's end edge stays put
    // while its width animates and it grows toward the start side.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // `wrapContentWidth` lets the width follow whichever content is visible, so the width
        // changes with the 300 ms animation. The padding gives a larger gap above the button than
        // below it.
        Surface(
            onClick = onClick,
            modifier = modifier
                .wrapContentWidth()
                .semantics {
                    // Declares the button role so accessibility services announce the whole shape
                    // as one button.
                    role = Role.Button
                }
                .padding(
                    start = ViaDesignSystemTheme.dimensions.smallSpacing,
                    top = ViaDesignSystemTheme.dimensions.spacingLarge,
                    end = ViaDesignSystemTheme.dimensions.smallSpacing,
                    bottom = ViaDesignSystemTheme.dimensions.tinySpacing,
                ),
            shape = if (isExpanded) {
                // The expanded form uses a 24 dp pill shape. The shape switches at once when the
                // flag flips and is not animated.
                RoundedCornerShape(24.dp)
            } else {
                // The collapsed form is a circle, built from the icon without the label.
                CircleShape
            },
            color = ViaDesignSystemTheme.colors.floatingButtonBackground,
            contentColor = ViaDesignSystemTheme.colors.floatingButtonContent,
            elevation = ViaDesignSystemTheme.elevation.floatingButton,
        ) {
            // Expanded Content
            AnimatedVisibility(
                visible = isExpanded,
                enter = expandHorizontally(
                    animationSpec = tween(300)
                ),
                exit = shrinkHorizontally(
                    animationSpec = tween(300)
                ),
                content = { ExpandedFloatingButtonContent(label, icon).invoke(this) },
            )

            // Collapsed Content
            AnimatedVisibility(
                visible = !isExpanded,
                enter = expandHorizontally(
                    animationSpec = tween(300)
                ),
                exit = shrinkHorizontally(
                    animationSpec = tween(300)
                ),
                content = { CollapsedFloatingButtonContent(icon).invoke(this) },
            )
        }
    }
}
