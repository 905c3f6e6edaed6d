/*
 * Renders a booking-flow drawer screen driven by a Hilt view model's stream of booking steps.
 * Content collects that stream and draws nothing until a first step arrives.
 * BookingFlowDrawerContent then picks a view for each step type, shows a button under the content
 * only for failed and indexed steps, and hands proposal-search steps to the view model for
 * navigation. WithScope wraps the drawer's content with a system back handler and with composition
 * locals for drawer configuration and the back callback.
 */
package via.rider.features.booking_flow.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import via.rider.R
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.usecases.BookingFlowStep2
import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel
import via.rider.features.common.drawer.DrawerConfiguration
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.drawer.LocalDrawerConfiguration

/**
 * The requested step type and entrypoint given here are passed again by the reload button, so a
 * reload restarts with the same inputs as the drawer was built with.
 */
internal class BookingFlowDrawer(
  internal val requestedBookingStepType: BookingFlowStep2? = null,
  internal val bookingFlowEntrypoint: via.rider.features.booking_flow.usecases.BookingFlowEntrypoint,
  internal val onBack: (() -> Unit)? = null
) : DrawerScreen.Regular() {

  @Composable
  private fun BookingFlowDrawerContent(
    currentStepState: BookingStep,
    bookingFlowEntrypoint: via.rider.features.booking_flow.usecases.BookingFlowEntrypoint,
    viewModel: BookingFlowViewModel
  ) {
    // One FocusRequester survives recomposition and is handed to whichever step view is shown as
    // its title focus target.
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }

    // Keyed on titleRes, this effect restarts only when the title resource changes, not on every
    // recomposition of the same titled step.
    if (currentStepState is BookingStep.TitledStep) {
      LaunchedEffect(
        currentStepState.titleRes,
        BookingFlowDrawerBookingFlowDrawerContentClosure2x1(focusManager, focusRequester)
      )
    }

    // imePadding lifts the whole column, button included, above the soft keyboard.
    Column(
      modifier = Modifier.imePadding(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // weight(1f, fill = false) lets the box shrink to its content but caps its height, so the
      // button below always keeps room; animateContentSize smooths size changes between steps.
      Box(
        modifier = Modifier.animateContentSize().weight(1f, fill = false),
        contentAlignment = Alignment.TopStart
      ) {
        // The proposal-search effect is keyed on the step, so navigation runs once per distinct
        // step value. Unmatched step types render an empty Box.
        when (currentStepState) {
          is BookingStep.Loading -> StepLoadingView(bookingStep = currentStepState, titleFocusRequester = focusRequester)

          is BookingStep.IndexedStep -> StepLoadingSuccessfulView(
            successfulStep = currentStepState,
            titleFocusRequester = focusRequester,
            bookingFlowEntrypoint = bookingFlowEntrypoint
          )

          is BookingStep.Failure -> StepLoadingFailedView(
            bookingStep = currentStepState,
            titleFocusRequester = focusRequester
          )

          is BookingStep.ProposalSearchContent -> LaunchedEffect(currentStepState) { viewModel.navigateToProposalSearch(currentStepState) }
          else -> Box(Modifier)
        }
      }

      // Only failed and indexed steps show a button below the step content
      val button: (@Composable () -> Unit)? = when (currentStepState) {
        is BookingStep.Failure -> {
          {
            // Reload restarts the flow from the start with this drawer's entrypoint and requested
            // step type.
            PlexCtaButton(
              modifier = Modifier.fillMaxWidth(),
              text = stringResource(R.string.common_reload_button_text),
              colors = CtaButtonDefaults.secondaryButtonColors(),
              onClick = { viewModel.startBookingFlow(bookingFlowEntrypoint, requestedBookingStepType) }
            )
          }
        }

        is BookingStep.IndexedStep -> { { BookingFlowDrawerBookingFlowDrawerContentButtonClosure3x1(currentStepState)() } }
        else -> null
      }

      // Visibility animates in or out as the step switches between a type with a button and one
      // without.
      AnimatedVisibility(
        visible = button != null,
        content = { BookingFlowDrawerBookingFlowDrawerContentClosure3x2(button)(this) }
      )
    }
  }

  @Composable
  override fun Content(
    onHeightCallback: (height: Int) -> Unit,
    onCoordinatesReady: (LayoutCoordinates) -> Unit,
    interactionSource: MutableInteractionSource
  ) {
    // Called inside the composable, so the view model is scoped to the current ViewModelStoreOwner
    // rather than created per recomposition.
    val model: BookingFlowViewModel = hiltViewModel()

    // Collecting with initial value null means the first frame has no step and composes nothing.
    val bookingSteps by model.bookingStepFlow.collectAsState(null)
    // Copying the delegated value into a local val lets the null check smart-cast it to
    // BookingStep.
    val step = bookingSteps

    if (step != null) {
      BookingFlowDrawerContent(
        currentStepState = step,
        bookingFlowEntrypoint = bookingFlowEntrypoint,
        viewModel = model
      )
    }
  }

  @Composable
  override fun WithScope(
    content: @Composable (interactionSource: MutableInteractionSource) -> Unit
  ) {
    val model: BookingFlowViewModel = hiltViewModel()

    // Keyed on Unit, this effect starts once when WithScope enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(Unit, BookingFlowDrawerWithScopeClosure(model, this))

    val onBackCallback = BookingFlowDrawerWithScopeOnBackCallbackClosure(model, this)
    // The back action is rebuilt only when onBackCallback changes between recompositions.
    val backAction = remember(onBackCallback) { BookingFlowDrawerWithScopeClosure2x1(onBackCallback) }
    // Enabled unconditionally, so every system back press goes to this drawer while it is
    // composed.
    BackHandler(enabled = true, onBack = backAction)

    // The same onBackCallback goes to LocalOnBack, so children and the system back handler share
    // one callback.
    CompositionLocalProvider(
      LocalDrawerConfiguration provides DrawerConfiguration(true, addStatusBarPadding = true),
      LocalOnBack provides onBackCallback,
      content = { BookingFlowDrawerWithScopeClosure3(content, this)() }
    )
  }
}
