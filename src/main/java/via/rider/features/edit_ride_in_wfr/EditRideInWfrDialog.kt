/*
 * Shows the edit-ride bottom sheet inside a FragmentActivity. Content gets the Hilt view model,
 * collects its flows into Compose State objects and starts initialize once. It then passes those
 * states and this dialog to EditRideInWfrDialogContentClosure4 to draw the sheet. The current
 * screen state decides both how back presses are handled and the scrim color. viewModel and
 * screenState are lateinit and are set only inside Content, so any callback that reads them needs
 * Content to have been composed first.
 */
package via.rider.features.edit_ride_in_wfr

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.common.custom_toaster.CustomToaster
import via.rider.common.custom_toaster.CustomToasterEntryPoint
import via.rider.features.dialog.BottomSheetDialog
import via.rider.features.dialog.DialogManager
import via.rider.features.dialog.DialogManagerEntryPoint
import via.rider.features.dialog.DismissibleComposeDialog

class EditRideInWfrDialog(
    internal val activity: FragmentActivity,
) : DismissibleComposeDialog(activity, null) {
    /**
     * Both helpers are resolved from the activity when the dialog is constructed, before any
     * composition happens.
     */
    internal val dialogManager: DialogManager = DialogManagerEntryPoint.obtainDialogManager(activity)
    internal val customToaster: CustomToaster = CustomToasterEntryPoint.from(activity)

    override val dialogTag: String
        get() = "EditPassengersAndBaggageInWfrDialog"

    internal lateinit var viewModel: EditPassengersAndLuggageInWfrViewModel

    private lateinit var lazyListState: LazyListState
    internal lateinit var screenState: State<EditRideInWfrScreenState>

    @Composable
    override fun Content() {
        // The composition is disposed when the view detaches from its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        // The view model is assigned on every composition, so the callback objects always read the
        // instance Content last set.
        viewModel = hiltViewModel<EditPassengersAndLuggageInWfrViewModel>()

        // Reading screenState.value below makes this composable recompose whenever the view model
        // publishes a new state.
        screenState = viewModel.uiStateMutableFlow.collectAsState()
        // The passenger and baggage lists start empty until their flows emit.
        val passengersItemsFlow = viewModel.passengerItemsFlow.collectAsState(listOf())
        val baggageItemsFlow = viewModel.baggageItemsFlow.collectAsState(listOf())
        // Until the flow emits, the selection is a pair of two empty lists.
        val selectedItemsFlow = viewModel.selectedPassengersAndBaggageItems.collectAsState(Pair(listOf(), listOf()))
        val rideEditFlow = viewModel.rideEditFlow.collectAsState()
        // Remembered, so the scroll position survives recomposition.
        lazyListState = rememberLazyListState()

        BackHandler(enabled = true) {
            // Back presses are ignored while loading, editing passengers or showing a price change
            val shouldStartViewModelBackProcessing =
                screenState.value !in listOf(
                    EditRideInWfrScreenState.LoadingState,
                    EditRideInWfrScreenState.PassengersEditingState,
                    EditRideInWfrScreenState.PriceChangeShownState
                )
            // In every other state, the view model decides what back does.
            if (shouldStartViewModelBackProcessing) viewModel.onBackClick()
        }
        // The Unit key runs initialize once when Content enters the composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.initialize()
        }
        val screenHeight = LocalConfiguration.current.screenHeightDp
        // For example, CantAssignErrorState gives sheetDefaultScrim, and every other state, such
        // as LoadingState, gives sheetCanDismissScrim.
        val overlayColor = if (screenState.value == EditRideInWfrScreenState.CantAssignErrorState) {
            ViaDesignSystemTheme.colors.sheetDefaultScrim
        } else {
            ViaDesignSystemTheme.colors.sheetCanDismissScrim
        }
        // The sheet content receives the screen height in dp, this dialog and the collected
        // states, so it redraws as they change.
        BottomSheetDialog(
            {},
            false,
            rememberComposableLambda(
                -1043926340,
                true,
                @Composable { EditRideInWfrDialogContentClosure4(
                    screenHeight,
                    this,
                    passengersItemsFlow,
                    baggageItemsFlow,
                    rideEditFlow,
                    selectedItemsFlow
                )() }
            ) as @Composable () -> Unit,
            scrimColor = overlayColor
        )
    }
}
