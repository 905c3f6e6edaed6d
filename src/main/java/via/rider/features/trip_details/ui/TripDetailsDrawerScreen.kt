package via.rider.features.trip_details.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.lifecycle.viewmodel.compose.viewModel
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.im_late.ui.ImLateDrawer
import via.rider.features.im_late.viewmodel.ImLateViewModel

/**
 * Base drawer for trip details; onClosed defaults to null, and openedByUser changes how the late
 * popup is shown.
 */
abstract class TripDetailsDrawerScreen(
    val openedByUser: Boolean = false,
    val onClosed: (() -> Unit)? = null
): DrawerScreen.Regular() {

    @Composable
    override fun Content(onHeightCallback: (Int) -> Unit, onCoordinatesReady: (LayoutCoordinates) -> Unit, interactionSource: MutableInteractionSource) {
        val tripDetailsViewModel: TripDetailsViewModel = viewModel()
        val state = tripDetailsViewModel.tripDetailsFlow.collectAsState()
        // Only Loading and Success draw anything, so other states leave the drawer empty.
        when (val uiState = state.value) {
            is UiResult.Loading -> TripDetailsLoadingState(onHeightCallback)
            is UiResult.Success -> TripDetailsLoadedState(uiState, false)
            else -> {}
        }
    }

    @Composable
    override fun FloatingModal() {
        val imLateViewModel: ImLateViewModel = viewModel()
        val tripDetailsViewModel: TripDetailsViewModel = viewModel()
        val state = tripDetailsViewModel.imLateFlow.collectAsState().value
        val progress = tripDetailsViewModel.progressFlow.collectAsState().value

        // Remembered per view model pair so the popup gets a stable close callback across
        // recompositions.
        val onClosePopup = remember(tripDetailsViewModel, imLateViewModel) {
            {
                tripDetailsViewModel.hideProgress()
                imLateViewModel.setStateToInitial()
            }
        }

        // The late drawer shows only with a non-null late state and progress turned on; closing it
        // clears progress and resets the late view model.
        if (state != null && progress) {
            // The second argument is true only when the user did not open this screen.
            ImLateDrawer(onClosePopup, !openedByUser, state)
        }
    }
}
