/*
 * Wraps PlexChip in the booking-flow shape with a 1 dp border, and isSelected switches between the
 * selected and unselected chip types. The whole chip is announced as one node with label as its
 * description; the icon and text inside clear their own semantics, so screen readers do not read
 * them a second time. The leading icon and the trailing chevron are each toggled by a flag, and
 * Arrangement.SpaceBetween spreads whatever is shown across the chip's width.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.atom.ChipType
import com.pelvevan.design_system.atom.IconSource
import com.pelvevan.design_system.atom.PlexChip
import com.pelvevan.design_system.atom.PlexIconFromSource
import ridewithvia.mts.maricopamet.R

/**
 * The passenger-count chip of the booking footers, drawn like [BookingFlowChip]: an optional
 * passenger icon, the label, and an optional chevron.
 */
@Composable
fun PassengerChip(
    modifier: Modifier = Modifier,
    label: String,
    showPassengerIcon: Boolean = true,
    showStaticChevron: Boolean = false,
    isSelected: Boolean = false,
    onClick: () -> Unit = {},
) {
    PlexChip(
        modifier = modifier,
        type = if (isSelected) ChipType.ENABLED_SELECTED else ChipType.ENABLED,
        contentDescription = label,
        onClick = onClick,
        horizontalArrangement = Arrangement.SpaceBetween,
        overrideShape = RoundedCornerShape(BookingFlowChipCornerRadius()),
        defaultBorder = BorderStroke(1.dp, PlexTheme.colors.border),
        leadingIcon = if (showPassengerIcon) {
            {
                // A null leadingIcon leaves PlexChip without a leading slot; when the icon is
                // shown it is padded on its start side only.
                PlexIconFromSource(
                    IconSource.ResourceIcon(R.drawable.ic_passenger),
                    Modifier
                        .padding(start = PlexTheme.dimensions.paddingStart)
                        .size(PlexTheme.dimensions.iconSize)
                        .clearAndSetSemantics {}
                )
            }
        } else null,
    ) {
        // The label is kept to one line with an ellipsis, so a long label is cut rather than
        // making the chip taller.
        Text(
            text = label,
            modifier = Modifier
                .padding(horizontal = PlexTheme.dimensions.paddingMedium)
                .clearAndSetSemantics {},
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = PlexTheme.labels.labelStyle.copy(color = PlexTheme.colors.gray900)
        )
        if (showStaticChevron) {
            // The chevron never turns or reacts to taps; it is tinted peach and padded on its end
            // side by the same amount the passenger icon takes at the start.
            PlexIconFromSource(
                IconSource.ResourceIcon(R.drawable.ic_chevron_down),
                Modifier
                    .padding(end = PlexTheme.dimensions.paddingStart)
                    .size(PlexTheme.dimensions.arrowSize)
                    .clearAndSetSemantics {},
                PlexTheme.colors.peach
            )
        }
    }
}
