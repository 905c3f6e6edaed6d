package via.rider.activities.multileg

import android.content.Context
import android.util.AttributeSet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelvevan.design_system.DesignSystemTheme

import via.rider.analytics.logs.cancellation.WaitForRide
import via.rider.features.alternative_lines.AlternativeLinesViewModel
import via.rider.features.alternative_lines.ui.AlternativeLinesBottomSheet
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.dialog.DialogManagerEntryPoint
import via.rider.features.trip_details.ui.TripDetailsLoadedState
import via.rider.features.trip_details.ui.TripDetailsLoadingState
import via.rider.features.trip_details.ui.options.OptionsDialog
import via.rider.features.trip_details.ui.options.OptionsSettings
import via.rider.features.trip_details.ui.TripDetailsScreenHeader
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.util.findFragmentActivity
import via.rider.viewmodel.ProposalViewModel

class SimpleTripDetailsComposableView(
    context: Context,
    attrs: AttributeSet?
) : AbstractComposeView(context, attrs) {

    private var onClosedListener: (() -> Unit)? = null

    @Composable
    override fun Content() {
        // The three view models are scoped to the nearest ViewModelStoreOwner, so they are shared
        // with other screens using the same owner.
        val viewModelLI: AlternativeLinesViewModel = viewModel()
        val vmProposal: ProposalViewModel = viewModel()
        val vm: TripDetailsViewModel = viewModel()
        val requestState by vm.getTripDetailsFlow().collectAsState()
        Box(Modifier, contentAlignment = Alignment.TopStart) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                when (val state = requestState) {
                    is UiResult.Loading<TripRouteUIModel> -> {
                        TripDetailsScreenHeader(
                            modifier = Modifier.padding(vertical = DesignSystemTheme.dimensions.spacing),
                            onClosed = onClosedListener
                        )
                        // Loading and Success both draw a header; any other state leaves the
                        // column empty.
                        TripDetailsLoadingState {}
                    }

                    is UiResult.Success<TripRouteUIModel> -> {
                        val trip = state.data
                        TripDetailsScreenHeader(
                            modifier = Modifier.padding(vertical = DesignSystemTheme.dimensions.spacing),
                            departureTitle = trip.header?.departureTitle,
                            departureTime = trip.header?.departureTime,
                            arrivalTitle = trip.header?.arrivalTitle,
                            arrivalTime = trip.header?.arrivalTime,
                            onClosed = onClosedListener
                        )
                        // The false argument is passed unchanged to the loaded state.
                        TripDetailsLoadedState(state, false)
                    }

                    else -> {}
                }
            }

            // Read from visibleState on each composition, so the sheet appears and disappears with
            // that value.
            if (viewModelLI.visibleState.value) {
                AlternativeLinesBottomSheet(lines = viewModelLI.alternativeLines)
            }

            val context = LocalContext.current
            val dialogManager = DialogManagerEntryPoint.obtainDialogManager(context)
            // remember keeps the first value of showOptionsState for the life of this composition,
            // so the LaunchedEffect key only changes if that value is itself observable state read
            // through the delegate.
            val shouldShowOptions by remember { vmProposal.showOptionsState }
            // Keyed on the flag, so the options dialog is launched once per change and not on
            // every recomposition; going back to false cancels nothing and shows nothing.
            LaunchedEffect(shouldShowOptions) {
                if (shouldShowOptions) {
                    val viewModel = vm
                    val options = OptionsSettings.CancelOptionsSettings(
                        WaitForRide,
                        viewModel
                    )
                    val optionsDialog =
                        OptionsDialog(context, options)
                    // When the context does not lead to a FragmentActivity, no dialog is shown and
                    // showSectionHeader is left as it was.
                    context.findFragmentActivity()?.let { fragmentActivity ->
                        dialogManager.showComposeDialogFull(
                            fragmentActivity,
                            optionsDialog
                        ) {
                            // Runs when the dialog closes, so the section header is hidden again
                            // after cancel options are dismissed.
                            vmProposal.setShowSectionHeader(false)
                        }
                    }
                }
            }

            // Keyed on Unit, so the cleanup is registered once and runs only when this content
            // leaves the composition, resetting the header flag even if the dialog never closed.
            DisposableEffect(Unit) {
                onDispose {
                    vmProposal.setShowSectionHeader(false)
                }
            }

        }
    }

    fun setOnClosedListener(onClosed: () -> Unit) {
        onClosedListener = onClosed
    }
}
