/*
 * Shows the ride details step of the late-rider flow: a title, a pickup and destination chip, a
 * pickup-time picker, a book button and a dismiss button. The picker area follows timeSlotsState,
 * collected as Compose state, so each emission recomposes it into an error box, a loading
 * placeholder or the wheel of slots. A keyed effect combines timeSlotsState with feeState and
 * writes a remembered flag that gates the book button. Selection, booking and dismissal are not
 * handled here; they go straight to the caller's lambdas.
 */
package via.rider.features.im_late.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexRoundBox
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.models.PlexTextWheelPickerUIModel
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.ui.PlexTextWheelPicker
import com.pelvevan.design_system.molecule.plex_text_wheel_picker.ui.PlexTextWheelPickerLoading
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.analytics.logs.trip.prescheduling.PreschedulingSelectionLog
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.im_late.models.ImLateDataModel
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.utils.AccessibilityUtils

@Composable
fun ImLateRideDetails(
    modifier: Modifier = Modifier,
    model: ImLateDataModel,
    onNavigateToConfirmation: () -> Unit,
    timeSlotsState: StateFlow<UiResult<List<PlexTextWheelPickerUIModel>>>,
    feeState: StateFlow<UiResult<GetCancellationDetailsResponse>>,
    onSelectedTimeSlot: (PlexTextWheelPickerUIModel) -> Unit,
    onDismiss: () -> Unit
) {
    // Delegated read, so any new UiResult emitted by the flow triggers recomposition of the picker
    // area below.
    val timeSlots by timeSlotsState.collectAsState()
    // Starts false, so the book button stays disabled until the combine below has seen both states
    // as Success; remember keeps the value across recompositions.
    val canGoToNextScreen = remember { mutableStateOf(false) }

    // Keyed on rideId: a new ride restarts the effect, logging the selection again and relaunching
    // the combine, which recomputes the remembered flag from the current states.
    LaunchedEffect(model.rideId) {
        // Runs once per rideId key, not on every recomposition, so ordinary redraws never log the
        // selection again.
        PreschedulingSelectionLog("departure").track()

        // Child of the effect's scope, so the collection is cancelled when rideId changes or this
        // composable leaves the composition.
        launch {
            // Booking is possible only while both the time slots and the fee are loaded
            combine(timeSlotsState, feeState) { timeSlots, fee ->
                // A later Error or Loading emission sets the flag back to false.
                canGoToNextScreen.value = timeSlots is UiResult.Success && fee is UiResult.Success
            }.collect()
        }
    }

    // Items are stacked top to bottom and start-aligned, with theme padding around the whole
    // column.
    Column(
        modifier = modifier
            .background(ViaDesignSystemTheme.colors.background())
            .padding(
                horizontal = ViaDesignSystemTheme.dimensions.contentPadding(),
                vertical = ViaDesignSystemTheme.dimensions.sectionSpacing()
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.ride_details),
            modifier = Modifier.padding(
                bottom = ViaDesignSystemTheme.dimensions.contentPadding()
            ),
            style = ViaDesignSystemTheme.labels
                .sectionTitle()
                .copy(
                    color = ViaDesignSystemTheme.colors.titleText()
                )
        )

        // Only the geocoded address strings of pickup and destination reach the chip.
        PickupDestinationChip(
            pickup = model.pickup.geocodedAddress,
            destination = model.destination.geocodedAddress
        )

        Text(
            text = stringResource(R.string.set_pickup_time),
            modifier = Modifier.padding(
                top = ViaDesignSystemTheme.dimensions.sectionSpacing(),
                bottom = ViaDesignSystemTheme.dimensions.contentPadding()
            ),
            style = ViaDesignSystemTheme.labels
                .sectionTitle()
                .copy(
                    color = ViaDesignSystemTheme.colors.titleText()
                )
        )

        // Only the time-slot state picks this branch; the fee state affects just the book button's
        // enabled flag.
        when (timeSlots) {
            is UiResult.Error -> {
                // Fixed 135 dp box with centred error text, so the picker area keeps a set height
                // when slots fail to load.
                PlexRoundBox(
                    modifier = modifier.height(135.dp),
                    contentAlignment = Alignment.Center,
                    content = {
                        Text(
                            text = stringResource(R.string.timeslot_error),
                            style = ViaDesignSystemTheme.labels.body()
                        )
                    }
                )
            }

            is UiResult.Loading -> {
                PlexTextWheelPickerLoading()
            }

            is UiResult.Success -> {
                // A delegated property cannot be smart-cast, so the Success case is cast
                // explicitly to reach its data. The picker also receives onNavigateToConfirmation,
                // used for its double-tap booking action when voice-over is on.
                PlexTextWheelPicker(
                    options = (timeSlots as UiResult.Success<List<PlexTextWheelPickerUIModel>>).data,
                    onSelected = onSelectedTimeSlot,
                    voiceOverEnabled = AccessibilityUtils.isVoiceOverEnabled(),
                    onNavigateToConfirmationClick = onNavigateToConfirmation,
                    doubleTapToBookARideText = stringResource(R.string.talkback_double_tap_to_book_a_new_ride)
                )
            }
        }

        // With voice-over on, this button is left out and booking goes through the picker's
        // double-tap action instead. The check is made at composition time, so it follows whatever
        // AccessibilityUtils reports then.
        if (!AccessibilityUtils.isVoiceOverEnabled()) {
            // Reading canGoToNextScreen.value here makes the button recompose each time the
            // combine flips the flag, for example back to disabled on a later Loading or Error.
            PlexCtaButton(
                modifier = Modifier.padding(
                    top = ViaDesignSystemTheme.dimensions.sectionSpacing()
                ),
                enabled = canGoToNextScreen.value,
                text = stringResource(R.string.book_new_ride),
                colors = CtaButtonDefaults.primaryButtonColors(),
                onClick = onNavigateToConfirmation)
        }

        // Always shown and always enabled, whatever the time-slot and fee states are, so the user
        // can leave from any state.
        PlexCtaButton(
            modifier = Modifier.padding(
                top = ViaDesignSystemTheme.dimensions.buttonSpacing()
            ),
            text = stringResource(R.string.dismiss),
            colors = CtaButtonDefaults.secondaryButtonColors(),
            onClick = onDismiss
        )
    }
}
