/*
 * Holds fixed composable lambdas that each render one booking-step loading state with sample or
 * placeholder inputs. Each lambda is a property of a singleton object, so callers can reuse the
 * same lambda instance. None of the lambdas takes parameters, and each one builds everything it
 * renders itself.
 */
package via.rider.features.booking_flow.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import ridewithvia.mts.maricopamet.R
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint

object ComposableSingletons {
    /**
     * Renders the failed-view button with no arguments.
     */
    val stepLoadingFailedButtonLambda: @Composable () -> Unit = {
        StepLoadingFailedViewButton()
    }

    /**
     * Renders the success view from a sample ride-details step, with the view model left null.
     */
    val stepLoadingSuccessfulViewLambda: @Composable () -> Unit = {
        StepLoadingSuccessfulView(
            successfulStep = sampleRideDetailsStep(),
            titleFocusRequester = FocusRequester(),
            bookingFlowEntrypoint = BookingFlowEntrypoint.BookingFlowStarted,
            viewModel = null,
        )
    }

    /**
     * Builds a loading step from the loading string resource and gives it its own focus requester.
     */
    val stepLoadingViewLambda: @Composable () -> Unit = {
        StepLoadingView(
            bookingStep = BookingStep.Loading(titleRes = R.string.loading),
            titleFocusRequester = FocusRequester(),
        )
    }

    /**
     * Shows the failed-loading view using a sample failed scheduling step as its content.
     */
    val stepLoadingFailedViewLambda: @Composable () -> Unit = {
        StepLoadingFailedView(
            bookingStep = sampleFailureStep(),
            titleFocusRequester = FocusRequester(),
        )
    }
}
