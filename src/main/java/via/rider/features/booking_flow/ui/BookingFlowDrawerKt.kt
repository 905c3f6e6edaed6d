/*
 * Renders the drawer content for each booking step state: a looping loading animation, a failure
 * message, or the content of a successful step under a header with "current of total" progress.
 * Each body composable has a separate button composable, and both take a nullable
 * BookingFlowViewModel that defaults to the Hilt-provided instance. Button clicks go back to that
 * view model, through onBackClick for failures and onInitiateBookingFlow for successful steps. The
 * failure button reads LocalOnBack, so a caller must provide that local above it or composition
 * throws.
 */
package via.rider.features.booking_flow.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.extension.conditional
import ridewithvia.mts.maricopamet.R
import via.rider.features.booking_flow.entities.BookingRideDetails
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.entities.StepIndex
import via.rider.features.booking_flow.ui.schedule.ScheduleRideView
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.viewmodel.BookingFlowViewModel
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection
import via.rider.features.passengers_and_luggage.ui.PassengersAndLuggageSelectionView
import via.rider.frontend.entity.ride.TravelReason

/**
 * Has no usable default: reading it without a provider calls error(...) and throws an
 * IllegalStateException, so the failure button can only be composed beneath a
 * CompositionLocalProvider that supplies the back callback.
 */
internal val LocalOnBack =
    compositionLocalOf<() -> Unit> { error("No onBack provided") }

@Composable
private fun MainBookingBtn(
    text: String,
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    // Pads start, end and bottom by the theme's button padding but not the top, so spacing above
    // comes from the content placed over it.
    PlexCtaButton(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ViaDesignSystemTheme.dimensions.buttonPadding,
                end = ViaDesignSystemTheme.dimensions.buttonPadding,
                bottom = ViaDesignSystemTheme.dimensions.buttonPadding
            ),
        colors = CtaButtonDefaults.primaryButtonColors(),
        enabled = isEnabled,
        onClick = onClick,
    )
}

@Composable
internal fun StepLoadingFailedView(bookingStep: BookingStep.Failure, titleFocusRequester: FocusRequester) {
    // Remembered without a key, so the value stays the one from the first composition even if a
    // later Failure has a different total.
    val totalSteps = remember { bookingStep.stepIndex.total }
    val showStepCount = remember { totalSteps > 1 }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val headerLabel = stringResource(bookingStep.titleRes)
        BookingFlowHeader(
            title = headerLabel,
            titleFocusRequester = titleFocusRequester
        )
        // A null or empty errorMessage falls back to the generic server error string, so blank
        // text is never shown.
        Text(
            text = bookingStep.errorMessage?.takeIf { it.isNotEmpty() }
                ?: stringResource(via.rider.infra.R.string.error_server),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp, top = 8.dp)
        )
    }
}

@Composable
internal fun StepLoadingFailedViewButton(viewModel: BookingFlowViewModel? = hiltViewModel()) {
    val onBack = LocalOnBack.current
    // Always enabled; when viewModel is null the click does nothing, and otherwise the
    // composition-local back callback is handed to the view model rather than called here.
    MainBookingBtn(stringResource(via.rider.infra.R.string.got_it), true) {
        viewModel?.onBackClick(onBack)
    }
}

@Composable
internal fun StepLoadingSuccessfulView(
    successfulStep: BookingStep.IndexedStep,
    titleFocusRequester: FocusRequester,
    bookingFlowEntrypoint: BookingFlowEntrypoint,
    viewModel: BookingFlowViewModel? = hiltViewModel()
) {
    // Converts the zero-based index to the one-based number shown to the rider, for example
    // current 0 with total 3 gives "1 of 3".
    val currentStep = remember(successfulStep.stepIndex.current) { successfulStep.stepIndex.current + 1 }
    // Unlike currentStep this has no key, so the total is fixed at first composition and later
    // steps reuse it for the text and the progress ratio.
    val totalSteps = remember { successfulStep.stepIndex.total }
    val showStepCount = remember { totalSteps > 1 }

    // Caps the drawer at the screen height less 120dp; for example an 800dp-tall screen allows at
    // most 680dp.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp - 120.dp
    // Fraction of the bar to fill, for example step 2 of 4 gives 0.5 and the last step gives 1.0.
    val progress = remember(currentStep) { currentStep.toFloat() / totalSteps.toFloat() }
    val scrollState = rememberScrollState()
    val isPassengerStep = successfulStep is BookingStep.BookingStepPassengers

    Column(
        modifier = Modifier.heightIn(max = screenHeight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val headerLabel = stringResource(successfulStep.titleRes)

        val stepText = "$currentStep ${stringResource(R.string.of)} $totalSteps"

        BookingFlowHeader(
            title = headerLabel,
            titleFocusRequester = titleFocusRequester,
            shouldShowProgress = showStepCount,
            progressTitle = stepText,
            progress = progress
        )
        // The passenger step is not wrapped in this scroll, so PassengersAndLuggageSelectionView
        // handles its own layout; every other step scrolls within the capped height.
        Column(
            modifier = Modifier
                .padding(bottom = ViaDesignSystemTheme.dimensions.contentBottomPadding)
                .conditional(!isPassengerStep) {
                    verticalScroll(scrollState)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Step kinds other than the three listed render only the header.
            when (successfulStep) {
                is BookingStep.BookingStepRideDetails -> BookingDetailsView(successfulStep.rideDetails, viewModel)
                is BookingStep.BookingStepPassengers -> successfulStep.passengersSelection.toPassengersSelectionView(viewModel)
                is BookingStep.BookingStepScheduleRide -> successfulStep.bookingScheduleRide.toScheduleRideView(
                    bookingFlowEntrypoint,
                    viewModel
                )
                else -> { }
            }

        }
    }
}

@Composable
internal fun StepLoadingSuccessfulViewButton(
    successfulStep: BookingStep.IndexedStep,
    viewModel: BookingFlowViewModel? = hiltViewModel()
) {
    // Keyed on the step so the label follows step changes; derivedStateOf only re-reads state
    // objects, and isLastStep reads plain fields.
    val buttonLabelState = remember(successfulStep) {
        derivedStateOf {
            when (successfulStep.isLastStep) {
                true -> R.string.done
                false -> R.string.next
            }
        }
    }

    // Only a positive passenger count enables the passenger step, and ride details need a valid
    // travel reason; the schedule step is always enabled.
    val isButtonEnabledState = remember(successfulStep) {
        return@remember derivedStateOf {
            when (successfulStep) {
                is BookingStep.BookingStepScheduleRide -> true
                is BookingStep.BookingStepPassengers -> successfulStep.passengersSelection.totalPassengerCount > 0
                is BookingStep.BookingStepRideDetails -> successfulStep.rideDetails.hasValidTravelReason()
            }
        }
    }

    MainBookingBtn(
        stringResource(buttonLabelState.value),
        isButtonEnabledState.value
    )
    {
        // Submits the step as shown, carrying whatever the rider selected in it; with a null view
        // model the click does nothing.
        viewModel?.onInitiateBookingFlow(successfulStep)
    }
}

@Composable
internal fun StepLoadingView(bookingStep: BookingStep.Loading, titleFocusRequester: FocusRequester) {
    // The composition loads asynchronously and is null until ready, so the animation area stays
    // empty at first.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_loading_progress))
    Column(
        modifier = Modifier.padding(bottom = 48.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        val headerLabel = stringResource(bookingStep.titleRes)

        BookingFlowHeader(
            title = headerLabel,
            titleFocusRequester = titleFocusRequester
        )

        // Loops forever, so it keeps running as long as the step remains in Loading.
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 66.dp),
            contentScale = ContentScale.FillWidth,
            iterations = LottieConstants.IterateForever,
        )
    }
}

/**
 * True only on the final step, for example current 3 with total 4, which switches the button label
 * from Next to Done.
 */
private val BookingStep.IndexedStep.isLastStep: Boolean
    get() {
        val stepIndex = stepIndex
        return stepIndex.current + 1 == stepIndex.total
    }

/**
 * Builds a fixed ride-details step with one travel reason and origin and destination notes, for
 * code that needs a sample step without loading one.
 */
internal fun sampleRideDetailsStep(): BookingStep.BookingStepRideDetails =
    BookingStep.BookingStepRideDetails(
        stepIndex = StepIndex(1, 4),
        rideDetails = BookingRideDetails(
            showLocationComments = true,
            travelReasonDetails = listOf(TravelReason("travel reson", "travel type")),
            originName = "Home",
            notesPickup = "pickup details",
            destinationName = "Work",
            notesDropoff = "dropoff details",
        ),
    )

/**
 * Fixed failure step carrying a non-empty errorMessage, so StepLoadingFailedView shows that text
 * instead of the server error fallback.
 */
internal fun sampleFailureStep(): BookingStep.Failure {
    return BookingStep.Failure(
        stepIndex = StepIndex(1, 4),
        titleRes = R.string.scheduler_header,
        errorMessage = "There was an error fetching available timeslots"
    )
}

/**
 * The lint suppression is needed because composable functions are expected to have capitalised
 * names; the extension only unpacks the passenger and luggage option lists into the selection
 * view.
 */
@SuppressLint("ComposableNaming")
@Composable
private fun PassengersAndLuggageSelection.toPassengersSelectionView(viewModel: BookingFlowViewModel?) {
    PassengersAndLuggageSelectionView(passengerOptionSelections, luggageOptionSelections, viewModel)
}

/**
 * Forwards the schedule plan, the current selection and the TalkBack flag, and computes
 * timePickerTextStyle() during this composition before passing it to ScheduleRideView.
 */
@SuppressLint("ComposableNaming")
@Composable
private fun BookingScheduleRide.toScheduleRideView(
    bookingFlowEntrypoint: BookingFlowEntrypoint,
    viewModel: BookingFlowViewModel?
) {
    ScheduleRideView(
        bookingFlowEntrypoint,
        rideSchedulePlan,
        rideScheduleSelection,
        isTalkBackMode,
        timePickerTextStyle(),
        viewModel
    )
}
