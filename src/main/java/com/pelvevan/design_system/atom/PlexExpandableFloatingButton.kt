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
 * The opt-in is needed for invisibleToUser, which is experimental in Compose UI.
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
    // The full-width box pins the button to the end edge, so the expand and shrink animations grow
    // and shrink it leftwards while its right side stays put.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // The padding sits in the Surface modifier chain after the caller's modifier, so the
        // caller's modifiers come first.
        Surface(
            onClick = onClick,
            modifier = modifier
                .wrapContentWidth()
                .semantics {
                    // The explicit role makes accessibility services announce the surface as a
                    // button.
                    role = Role.Button
                }
                .padding(
                    start = ViaDesignSystemTheme.dimensions.smallSpacing,
                    top = ViaDesignSystemTheme.dimensions.spacingLarge,
                    end = ViaDesignSystemTheme.dimensions.smallSpacing,
                    bottom = ViaDesignSystemTheme.dimensions.tinySpacing,
                ),
            shape = if (isExpanded) {
                // Rounded corners give the wider expanded button a pill outline, and the circle
                // fits the icon-only state.
                RoundedCornerShape(24.dp)
            } else {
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
                )
            ) {
                // Both AnimatedVisibility blocks run for 300 ms when isExpanded flips, so for that
                // time the icon is composed twice, once in each block.
                // Fixed 48dp row height keeps the expanded button's height unchanged whatever the
                // label's text style measures.
                Row(
                    modifier = Modifier.height(48.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The four equal spacers frame the badge, label and chevron so both outer edges
                    // get the same inset as the gaps between items.
                    Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
                    Box(
                        modifier = Modifier
                            .size(ViaDesignSystemTheme.dimensions.buttonSize)
                            .clip(CircleShape)
                            .background(ViaDesignSystemTheme.colors.surfaceColor),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The icon slot is bounded to 24dp and centred, so an icon of any size sits
                        // in the same spot inside the circular badge.
                        Box(
                            modifier = Modifier.size(24.dp),
                            contentAlignment = Alignment.Center,
                            content = { icon.invoke() },
                        )
                    }
                    Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
                    // Weight 1f lets the label absorb all leftover width, pushing the chevron to the
                    // end. It is hidden from accessibility, so the label must be announced by an
                    // ancestor.
                    Text(
                        text = label,
                        modifier = Modifier
                            .weight(1f)
                            .semantics(mergeDescendants = true) { invisibleToUser() },
                        color = ViaDesignSystemTheme.colors.contentColor,
                        style = ViaDesignSystemTheme.labels.textStyle,
                    )
                    Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
                    // The chevron is decorative, hence the null content description.
                    Icon(
                        painter = painterResource(IconResources.expand),
                        contentDescription = null,
                        modifier = Modifier.size(ViaDesignSystemTheme.dimensions.iconSize),
                        tint = ViaDesignSystemTheme.colors.contentColor,
                    )
                    Spacer(modifier = Modifier.width(ViaDesignSystemTheme.dimensions.spacing))
                }
            }

            // Collapsed Content
            AnimatedVisibility(
                visible = !isExpanded,
                enter = expandHorizontally(
                    animationSpec = tween(300)
                ),
                exit = shrinkHorizontally(
                    animationSpec = tween(300)
                )
            ) {
                // Only the circular icon badge, with no label or chevron. Padding comes before
                // size, so the outer footprint is 8 + 32 + 8 = 48dp, matching the expanded row's
                // height.
                Box(
                    modifier = Modifier
                        .padding(8.dp)
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(ViaDesignSystemTheme.colors.surfaceColor),
                    contentAlignment = Alignment.Center,
                ) {
                    // Same 24dp centred icon slot as the expanded badge, so the icon does not shift
                    // when switching states.
                    Box(
                        modifier = Modifier.size(24.dp),
                        contentAlignment = Alignment.Center,
                        content = { icon.invoke() },
                    )
                }
            }
        }
    }
}
