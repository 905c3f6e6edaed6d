/*
 * Renders the body of the edit-ride dialog as a composable function object, picking one screen
 * from the dialog's current screen state. The screens sit in a column that is capped at
 * screenHeight in dp and animates its size when the content changes. Passenger, luggage and
 * estimate data come in as State objects, so reading their values here ties recomposition to their
 * changes. Each button callback is its own closure object wrapping the dialog. The idle,
 * error-dialog and toast states draw nothing and instead queue a SideEffect closure that runs
 * after the composition is applied.
 */
package via.rider.features.edit_ride_in_wfr

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import via.rider.features.edit_ride_in_wfr.model.EditRideEstimateData
import via.rider.features.edit_ride_in_wfr.ui.CantAssignErrorScreen
import via.rider.features.edit_ride_in_wfr.ui.ConfirmPriceChangeScreen
import via.rider.features.edit_ride_in_wfr.ui.EditPassengersAndLuggageScreen
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.ui.PassengersAndLuggageSkeletonView

/**
 * Implements the no-argument composable function type, so an instance can be passed wherever
 * composable content is expected; all constructor values are read only inside invoke.
 */
internal class EditRideInWfrDialogContentClosure4(
    private val screenHeight: Int,
    private val dialog: EditRideInWfrDialog,
    private val passengersOptionSelection: State<List<PassengerOptionSelection>>,
    private val baggageOptionSelection: State<List<LuggageOptionSelection>>,
    private val editRideEstimateData: State<EditRideEstimateData?>,
    private val selectedPassengersAndBaggageItems: State<Pair<List<PassengerOptionSelection>, List<LuggageOptionSelection>>>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A screenHeight of 640, for example, caps the column at 640.dp; the 300 ms tween smooths
        // the height jump when one screen replaces another.
        Column(
            modifier = Modifier
                .heightIn(max = screenHeight.dp)
                .animateContentSize(animationSpec = tween(300, easing = LinearOutSlowInEasing)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every one of the nine state objects has its own branch below, and grouped states
            // share one screen whose flags differ by state.
            when (dialog.screenState.value) {
                is EditRideInWfrScreenState.LoadingState -> {
                    PassengersAndLuggageSkeletonView()
                }

                is EditRideInWfrScreenState.PassengersConfirmedState,
                is EditRideInWfrScreenState.PassengersEditingState -> {

                    // Starts as false, so Next stays disabled until the view model's flow first
                    // emits.
                    val hasSelection by dialog.viewModel.hasSelectionFlow.collectAsState(false)
                    // Shared by two states: once the selection has loaded (confirmed) the rider
                    // changes it and may go back; while its estimate is requested (editing), the
                    // screen shows progress and back is disabled, as the dialog's back handler does.
                    EditPassengersAndLuggageScreen(
                        passengerOptionSelections = passengersOptionSelection.value,
                        luggageOptionSelections = baggageOptionSelection.value,
                        selectionListener = dialog.viewModel,
                        isNextButtonEnabled = hasSelection,
                        isBackEnabled = dialog.screenState.value == EditRideInWfrScreenState.PassengersConfirmedState,
                        isShowProgress = dialog.screenState.value == EditRideInWfrScreenState.PassengersEditingState,
                        onBackClick = EditRideInWfrDialogContentClosure4x1x1(dialog),
                        onNextButtonClick = EditRideInWfrDialogContentClosure4x1x2(dialog)
                    )
                }

                is EditRideInWfrScreenState.PriceChangePendingState,
                is EditRideInWfrScreenState.PriceChangeShownState -> {
                    // The local copy shadows the State field; while it is null, both price-change
                    // states render nothing inside the column.
                    val editRideEstimateData = editRideEstimateData.value
                    if (editRideEstimateData != null) {
                        // Pending allows back and Next with no progress, while Shown disables both
                        // and shows progress.
                        ConfirmPriceChangeScreen(
                            selectedPassengersAndBaggageItems = selectedPassengersAndBaggageItems.value,
                            estimateData = editRideEstimateData,
                            isBackEnabled = dialog.screenState.value != EditRideInWfrScreenState.PriceChangeShownState,
                            isShowProgress = dialog.screenState.value == EditRideInWfrScreenState.PriceChangeShownState,
                            isNextButtonEnabled = dialog.screenState.value == EditRideInWfrScreenState.PriceChangePendingState,
                            onCancelClick = EditRideInWfrDialogContentClosure4x1x4(dialog),
                            onNextClick = EditRideInWfrDialogContentClosure4x1x5(dialog),
                            onBackClick = EditRideInWfrDialogContentClosure4x1x3(dialog)
                        )
                    }
                }

                // The two choices are separate closures over the same dialog, and the state itself
                // carries no data.
                EditRideInWfrScreenState.CantAssignErrorState -> {
                    CantAssignErrorScreen(
                        onKeepRideClick = EditRideInWfrDialogContentClosure4x1x6(dialog),
                        onCancelRideClick = EditRideInWfrDialogContentClosure4x1x7(dialog)
                    )
                }

                // This state draws nothing; SideEffect runs its closure after each composition
                // that commits while this state holds.
                EditRideInWfrScreenState.IdleState2 -> {
                    SideEffect(EditRideInWfrDialogContentClosure4x1x8(dialog))
                }

                is EditRideInWfrScreenState.DialogShownState -> {
                    // The generic error dialog is requested during composition, and only after
                    // that commits does the queued closure run.
                    dialog.dialogManager.showGenericErrorDialog()
                    SideEffect(EditRideInWfrDialogContentClosure4x1x9(dialog))
                }

                is EditRideInWfrScreenState.ToastShownState -> {
                    // Also issued during composition; repeated recompositions in this state show
                    // the toast again. The passengers were changed: it is the success toast.
                    dialog.customToaster.showCustomToast(content = ComposableSingletonsEditRideInWfrDialog.editRideSuccessLambda)

                    // Runs after the composition that requested the toast has been applied.
                    SideEffect(EditRideInWfrDialogContentClosure4x1x10(dialog))
                }

                else -> {}
            }
        }
    }
}
