/*
 * Renders the late-rider popup as a single composable: a header row with a title and close button,
 * a subtitle, then a two-entry option list. The caller supplies every action as a callback, so
 * this code only lays out the popup and emits one analytics event. Only the book-a-different-ride
 * entry reads the model.
 */
package via.rider.features.im_late.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.molecule.plex_option_list.models.OptionStyle
import com.pelvevan.design_system.molecule.plex_option_list.models.OptionUIModel
import com.pelvevan.design_system.molecule.plex_option_list.ui.PlexOptionList
import via.rider.features.common.ui.CircleCloseButton
import via.rider.features.im_late.analytics.ImLateBookADifferentRideEvent
import via.rider.features.im_late.models.ImLateDataModel
import ridewithvia.mts.maricopamet.R

@Composable
fun ImLateOptionMenu(
    model: ImLateDataModel,
    modifier: Modifier = Modifier,
    onNavigateToRideDetails: () -> Unit,
    onCancelRide: () -> Unit,
    onClosePopup: () -> Unit,
) {
    // Built inside composition because stringResource is composable, so the list is rebuilt on
    // each recomposition. The first entry tracks ImLateBookADifferentRideEvent with the proposal
    // UUID and the on-demand-block flag before navigating, so the event fires even if navigation
    // then fails. The cancel entry hands onCancelRide over directly and tracks nothing here.
    val options: List<OptionUIModel> = listOf(
        OptionUIModel(
            title = stringResource(id = R.string.book_a_different_ride),
            options = OptionStyle.PRIMARY_MEDIUM,
            isEnabled = true,
            onClick = {
                ImLateBookADifferentRideEvent(model.proposalUuid, model.blockOnDemandBooking).track()
                onNavigateToRideDetails()
            },
        ),
        OptionUIModel(
            title = stringResource(id = R.string.option_cancel_ride),
            options = OptionStyle.FEEDBACK_REGULAR,
            isEnabled = true,
            onClick = onCancelRide,
        ),
    )

    // The caller's modifier comes first, then background, then padding, so the theme background
    // fills the full area and the padding insets only the content.
    Column(
        modifier = modifier
            .background(ViaDesignSystemTheme.colors.backgroundColor())
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.screenPadding(),
                vertical = ViaDesignSystemTheme.dimensions.sectionPadding(),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween pushes the title to the start and the close button to the end, and both
        // rest on a shared bottom line.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = stringResource(id = R.string.im_late_options_title),
                style = ViaDesignSystemTheme.labels.titleStyle()
                    .copy(color = ViaDesignSystemTheme.colors.primaryTextColor()),
            )
            CircleCloseButton(
                onClick = onClosePopup,
            )
        }
        Text(
            text = stringResource(id = R.string.im_late_options_sub_title),
            modifier = Modifier
                .padding(
                    top = ViaDesignSystemTheme.dimensions.elementSpacing(),
                    bottom = ViaDesignSystemTheme.dimensions.screenPadding(),
                ),
            style = ViaDesignSystemTheme.labels.bodyStyle()
                .copy(color = ViaDesignSystemTheme.colors.primaryTextColor()),
        )
        // The list draws the options in the order they were built, with the primary action above
        // cancel.
        PlexOptionList(
            modifier = Modifier.padding(bottom = ViaDesignSystemTheme.dimensions.bottomSpacing()),
            options = options,
        )
    }
}
