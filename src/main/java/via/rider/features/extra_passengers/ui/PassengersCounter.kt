/*
 * Shows a rounded, bordered cell with the additional-passengers title and, in its trailing slot, a
 * minus button, a circular badge with the current count, and a plus button. The count lives in a
 * MutableState<Int> owned by the caller. Each button tells the view model the value before the
 * change, then changes that state, which redraws the badge and both buttons. The lower bound is
 * fixed at 1 and the upper bound comes from getMaxAllowedPassengersCount; a button at its bound is
 * disabled and tinted with the outline color.
 */
package via.rider.features.extra_passengers.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexIconFromResource
import com.pelvevan.design_system.molecule.PlexCell
import ridewithvia.mts.maricopamet.R
import via.rider.components.passengers.ExtraPassengersViewModel

/**
 * Passes the same view model and the same MutableState reference down to CounterItem, so writes
 * made inside the buttons reach the caller's state directly.
 */
@Composable
fun PassengersCounter(
    extraPassengersViewModel: ExtraPassengersViewModel,
    passengerCount: MutableState<Int>
) {
    /** min passengers count is hardcoded to be 1.*/

    val colors = ViaDesignSystemTheme.colors
    val dimensions = ViaDesignSystemTheme.dimensions

    // The title is held to one line with an ellipsis, so a long label is cut off instead of
    // wrapping.
    PlexCell(
        modifier = Modifier
            .fillMaxWidth(),
        backgroundColor = colors.cellBackground,
        shape = RoundedCornerShape(20.dp),
        contentPadding = PaddingValues(
            horizontal = dimensions.horizontalPadding,
            vertical = dimensions.verticalPadding
        ),
        title = {
            Text(
                text = stringResource(R.string.number_of_additional_passengers),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        primaryContentPadding = PaddingValues(dimensions.contentPadding),
        trailing = {
            CounterItem(
                extraPassengersViewModel = extraPassengersViewModel,
                passengerCount = passengerCount
            )
        },
        cellBorderStroke = BorderStroke(1.dp, colors.outline)
    )
}

@Composable
private fun CounterItem(
    extraPassengersViewModel: ExtraPassengersViewModel,
    passengerCount: MutableState<Int>
) {
    val colors = ViaDesignSystemTheme.colors
    val dimensions = ViaDesignSystemTheme.dimensions
    val labels = ViaDesignSystemTheme.labels
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        MinusPassengersButton(extraPassengersViewModel, passengerCount)

        Spacer(Modifier.width(dimensions.itemSpacing))

        // The badge has a fixed 24dp size. Reading passengerCount.value inside it makes this text
        // recompose whenever either button changes the count.
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(colors.badgeBackground),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = passengerCount.value.toString(),
                modifier = Modifier.align(Alignment.Center),
                color = colors.badgeContent,
                style = labels.counterStyle
            )
        }

        Spacer(Modifier.width(dimensions.itemSpacing))

        PlusPassengersButton(extraPassengersViewModel, passengerCount)
    }
}

@Composable
private fun MinusPassengersButton(
    extraPassengersViewModel: ExtraPassengersViewModel,
    passengerCount: MutableState<Int>
) {
    val colors = ViaDesignSystemTheme.colors
    val dimensions = ViaDesignSystemTheme.dimensions
    // Taps are accepted only while the count is above 1. For example, at 2 a tap reports 2, sets
    // the count to 1, and the button then disables itself, so the count never drops below 1
    // through this button.
    Box(
        modifier = Modifier.size(dimensions.buttonSize)
            .clip(CircleShape).clickable(enabled = passengerCount.value > 1) {
                // The view model gets the count before it is decremented. Swapping these two lines
                // would report the new value instead.
                extraPassengersViewModel.onPassengerDecremented(passengerCount.value)
                passengerCount.value--
            },
        contentAlignment = Alignment.Center
    ) {
        // Color.Unspecified leaves the drawable's own colors while the button is enabled; at the
        // lower bound the outline color greys it out. The accessibility description is formatted
        // with the current count.
        PlexIconFromResource(
            resourceId = R.drawable.ic_minus_plex,
            modifier = Modifier.padding(dimensions.iconPadding),
            tint = if (passengerCount.value > 1) Color.Unspecified else colors.outline,
            contentDescription = stringResource(
                R.string.talkback_pu_remove_passenger,
                passengerCount.value
            )
        )
    }

}

@Composable
private fun PlusPassengersButton(
    extraPassengersViewModel: ExtraPassengersViewModel,
    passengerCount: MutableState<Int>
) {
    val colors = ViaDesignSystemTheme.colors
    val dimensions = ViaDesignSystemTheme.dimensions
    // The maximum is read again on every recomposition, once for the click gate and once for the
    // tint. For example, with a maximum of 4 and a count of 3, a tap reports 3, sets 4, and the
    // button disables. A count already at or above the maximum leaves it disabled.
    Box(
        modifier = Modifier.size(dimensions.buttonSize).clip(
            CircleShape
        ).clickable(enabled = passengerCount.value < extraPassengersViewModel.getMaxAllowedPassengersCount()) {
            // As with minus, the view model receives the value before the increment, and only then
            // is the shared state raised by one.
            extraPassengersViewModel.onPassengerIncremented(passengerCount.value)
            passengerCount.value++
        },
        contentAlignment = Alignment.Center,
    ) {
        PlexIconFromResource(
            resourceId = R.drawable.ic_plus_plex,
            modifier = Modifier.padding(dimensions.iconPadding),
            tint = if (passengerCount.value < extraPassengersViewModel.getMaxAllowedPassengersCount()) Color.Unspecified else colors.outline,
            contentDescription = stringResource(
                R.string.talkback_pu_add_passenger,
                passengerCount.value
            )
        )
    }
}
