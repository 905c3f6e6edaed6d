package via.rider.features.trip_details.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelvevan.design_system.ViaDesignSystemTheme
import androidx.lifecycle.viewmodel.compose.viewModel
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.im_late.ui.ImLateDrawer
import via.rider.features.im_late.viewmodel.ImLateViewModel
import via.rider.features.trip_details.ui.timeline.TimelineVerticalDashedLine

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
        val state = tripDetailsViewModel.getTripDetailsFlow().collectAsState()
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
        val state = tripDetailsViewModel.getImLateFlow().collectAsState().value
        val progress = tripDetailsViewModel.getProgressFlow().collectAsState().value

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

@Composable
fun ConnectedLegDashedLine(height: Dp = ViaDesignSystemTheme.dimensions.sectionSpacing) {
    Column(
        modifier =
            Modifier.height(height).padding(
                start = 43.dp,
                end = 28.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TimelineVerticalDashedLine(
            Modifier.weight(1f),
            ViaDesignSystemTheme.colors.timelineDash
        )
    }
}

@Composable
fun TripDetailsLoadingState(onHeightCallback: (Int) -> Unit) {
    // This holds the Lottie composition state. onHeightCallback is never invoked here.
    val analyticsLog =
        rememberLottieComposition(LottieCompositionSpec.Asset("animations/trip_details_loading_animation_lottie.json"))
    LottieAnimation(
        composition = analyticsLog.value,
        modifier =
            Modifier.padding(
                horizontal = ViaDesignSystemTheme.dimensions.screenPadding
            ),
        iterations = LottieConstants.IterateForever
    )
}
