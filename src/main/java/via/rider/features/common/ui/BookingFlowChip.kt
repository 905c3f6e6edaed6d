/*
 * Builds the booking flow's selectable chip on top of the design system's chip: a rounded,
 * bordered, shadowed box with a leading icon, a one-line label and an optional chevron. The corner
 * radius comes from one shared function, so the chip's shape and its shadow outline stay the same.
 * The shadow is a composed modifier because it reads theme values that exist only during
 * composition. Selection only switches the chip type, and clicks are handed straight to the chip.
 */
package via.rider.features.common.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.ViaColors
import com.pelvevan.design_system.atom.ChipType
import com.pelvevan.design_system.atom.IconSource
import com.pelvevan.design_system.atom.PlexChip
import com.pelvevan.design_system.atom.PlexIconFromSource
import com.pelvevan.design_system.drawOpaqueShadow
import ridewithvia.mts.maricopamet.R

/**
 * Both the chip shape and the shadow modifier call this, so changing the theme radius changes both
 * together and keeps the shadow aligned with the border.
 */
@Composable
fun BookingFlowChipCornerRadius(): Dp {
    return PlexTheme.dimensions.cornerRadius
}

@Composable
fun BookingFlowChip(
    modifier: Modifier = Modifier,
    text: String,
    isSelected: Boolean = false,
    contentDescription: String? = null,
    showArrowIcon: Boolean = true,
    @DrawableRes leadingIconRes: Int,
    onClick: () -> Unit = {}
) {
    // Selection changes only the chip type; the chip never disables itself and keeps the click
    // handler in both states.
    val type = if (isSelected) ChipType.ENABLED_SELECTED else ChipType.ENABLED
    // The icons and label below clear their own semantics, so screen-reader text for the chip
    // depends on the contentDescription passed here.
    PlexChip(
        modifier = modifier,
        type = type,
        contentDescription = contentDescription,
        onClick = onClick,
        horizontalArrangement = Arrangement.SpaceBetween,
        overrideShape = RoundedCornerShape(BookingFlowChipCornerRadius()),
        defaultBorder = BorderStroke(1.dp, PlexTheme.colors.border),
        chipShadow = Modifier.bookingFlowChipShadowModifier(),
        leadingIcon = {
            PlexIconFromSource(
                IconSource.ResourceIcon(leadingIconRes),
                Modifier
                    .padding(
                        start = PlexTheme.dimensions.paddingStart,
                        top = PlexTheme.dimensions.paddingMedium,
                        bottom = PlexTheme.dimensions.paddingMedium,
                    )
                    .size(PlexTheme.dimensions.iconSize)
                    .clearAndSetSemantics {}
            )
        },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f, false) lets the label shrink when the arrow needs room but not stretch to
            // fill the row; text longer than the space is cut to one line and ends in an ellipsis.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f, false)
                    .clearAndSetSemantics {},
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = PlexTheme.labels.labelStyle.copy(
                    color = PlexTheme.colors.gray900
                )
            )
            // When false, the row holds only the label, spaced by SpaceBetween.
            if (showArrowIcon) {
                // The end padding reuses paddingStart, matching the leading icon's start padding
                // so both edges of the chip get the same inset.
                PlexIconFromSource(
                    IconSource.ResourceIcon(R.drawable.ic_chevron_down),
                    Modifier
                        .padding(
                            start = PlexTheme.dimensions.paddingMedium,
                            end =  PlexTheme.dimensions.paddingStart
                        )
                        .size(PlexTheme.dimensions.arrowSize)
                        .clearAndSetSemantics {},
                    PlexTheme.colors.peach
                )
            }
        }
    }
}


/**
 * composed is needed so that the theme elevation and BookingFlowChipCornerRadius are read inside
 * composition when the modifier is applied.
 */
private fun Modifier.bookingFlowChipShadowModifier(): Modifier = composed {
    drawOpaqueShadow(
        ViaColors.nearBlack,
        0.1f,
        BookingFlowChipCornerRadius(),
        PlexTheme.elevation.shadowElevation,
        1.dp,
    )
}
