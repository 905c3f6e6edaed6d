/*
 * Shows the home-screen passenger chip only when the passengers view model reports a ready state,
 * and opens the passengers drawer when it is tapped. The passenger state flow decides what is
 * drawn. The tutorial view model supplies a target shape so the chip can be picked out during the
 * home search tutorial. The extra-passengers and focus view models feed the drawer's arguments and
 * callbacks. A tap hides the keyboard first, then the drawer router swaps in the passengers screen
 * and later handles the return to home search.
 */
package via.rider.features.home_search_screen.ui.home_screen_chips

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.atom.ExpandedType
import com.pelvevan.design_system.helpers.DesignDimensions
import ridewithvia.mts.maricopamet.R
import via.rider.components.components.homescreen_passengers.HomeScreenPassengersViewModel
import via.rider.components.components.homescreen_passengers.PassengersStateHidden
import via.rider.components.components.homescreen_passengers.PassengersIdleState
import via.rider.components.components.homescreen_passengers.PassengersStateIgnored
import via.rider.components.components.homescreen_passengers.HomeScreenPassengersStateReady
import via.rider.components.passengers.ExtraPassengersViewModel
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.common.ui.BookingFlowChip
import via.rider.features.common.ui.BookingFlowChipCornerRadius
import via.rider.features.extra_passengers.ui.PassengersDrawerScreen
import via.rider.features.home_search_screen.viewmodel.FocusedFieldViewModel
import via.rider.features.tutorial.model.TutorialId
import via.rider.features.tutorial.ui.targetTutorial
import via.rider.features.tutorial.viewmodel.TutorialComposableKey
import via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel
import via.rider.infra.utils.KeyboardUtils
import via.rider.model.AddressType
import via.rider.util.ResourceIdUtils
import via.rider.util.passengers.PassengerCountFormatter

@Composable
@UiComposable
fun HomeScreenPassengersChip(modifier: Modifier = Modifier) {
    val homeViewModel: HomeScreenPassengersViewModel = viewModel()
    // collectAsState recomposes this function on every emission, so the when below is evaluated
    // again on each state change.
    val uiState by homeViewModel.passengersStateFlow.collectAsState()
    val focusViewModel = hiltViewModel<FocusedFieldViewModel>()
    val extraPassengersViewModel: ExtraPassengersViewModel = viewModel()
    val view = LocalView.current
    val context = LocalContext.current
    // The router is looked up with the application context, not the composition's context.
    val drawerRouter = DrawerRouterProvider.getDrawerRouter(context.applicationContext)
    val tutorialViewModel = hiltViewModel<TutorialOverlayViewModel>()
    val tutorialId = TutorialId.HomeSearchScreenTutorial
    // This is the state the tutorial view model keeps for the passenger-chip key of the home
    // search tutorial. It is passed to targetTutorial below together with the corner radius in
    // pixels.
    val targetShape = tutorialViewModel.getComposableState(
        tutorialId,
        TutorialComposableKey.PASSENGER_CHIP
    )
    // targetTutorial takes its radius in pixels, so the chip's dp corner radius is converted here.
    val cornerRadiusPx = DesignDimensions.dpToPx(context, BookingFlowChipCornerRadius())

    when (val state = uiState) {
        is HomeScreenPassengersStateReady -> {
            val passengerCount = state.passengersText

            // Measurement for the tutorial target is requested only while that tutorial is still
            // pending. The semantics and test tag are applied in every case.
            val chipModifier = modifier
                .targetTutorial(
                    shouldMeasure = tutorialViewModel.isTutorialPending(tutorialId),
                    targetShape = targetShape,
                    cornerRadiusPx = cornerRadiusPx
                )
                .semantics { role = Role.Button }
                .semantics { testTagsAsResourceId = true }
                .testTag(ResourceIdUtils.getResourceId("passengersChipView"))

            // The chip text may not be a plain number. For example, "3" parses to 3 and goes to
            // formatPassengerCount(3), while text that does not parse gives null and is passed
            // unchanged to appendTalkbackLabel.
            val countInt = passengerCount.toIntOrNull()
            val dynamicContentTalkBack = if (countInt != null) {
                PassengerCountFormatter.formatPassengerCount(countInt)
            } else {
                PassengerCountFormatter.appendTalkbackLabel(passengerCount)
            }

            BookingFlowChip(
                modifier = chipModifier,
                text = passengerCount,
                contentDescription = dynamicContentTalkBack,
                leadingIconRes = R.drawable.ic_passanger_chip_leading,
            ) {
                // The keyboard is hidden before the drawer content is replaced.
                KeyboardUtils.hideKeyboard(context, view)
                // isPlusOneType is read at tap time, not at composition. Back returns to the
                // default home search. The button instead reopens home search full screen and
                // moves focus to the drop-off address field.
                drawerRouter.showDrawerScreen(
                    PassengersDrawerScreen(
                        isPlusOneType = extraPassengersViewModel.isPlusOneSelected(),
                        onBackPressed = {
                            drawerRouter.showHomeSearch()
                        },
                        onButtonClick = {
                            drawerRouter.showHomeSearch(
                                initialState =
                                    ExpandedType.FullScreen
                            )
                            focusViewModel.onFocusedFieldChanged(
                                currentFocusedField =
                                    AddressType.DROPOFF
                            )
                        },
                        false
                    )
                )
            }
        }
        is PassengersStateIgnored -> {
            // Do nothing - widget should not be shown
        }
        is PassengersStateHidden -> {
            // Do nothing - widget should not be shown
        }
        is PassengersIdleState -> {
            // Do nothing - widget should not be shown
        }
    }
}
