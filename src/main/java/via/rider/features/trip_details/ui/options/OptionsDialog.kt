/*
 * Shows a dismissible Compose dialog of ride options, and picks the option list from the
 * OptionsSettings variant it was built with. For the cancel variant, CancelOptions reads the
 * trip-details state from TripDetailsViewModel and offers one cancel option, but only once that
 * state is a success whose call-to-action button has a ride id. For the share variant,
 * ShareCancelOptions offers share and cancel options at once. Both lists go through
 * OptionsComposable to the shared Options UI, with the dialog's local dismiss function as the
 * close callback.
 */
package via.rider.features.trip_details.ui.options

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import via.rider.features.dialog.DismissibleComposeDialog
import via.rider.util.findFragmentActivity
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.analytics.logs.cancellation.CancellationSource
import via.rider.analytics.logs.cancellation.WaitForRide
import via.rider.eventbus.event.CancellationEvent
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.options.ui.Option
import via.rider.features.options.ui.Options
import via.rider.features.share_my_ride.analytics.ShareMyRideClickEvent
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel
import via.rider.features.trip_details.model.TripRouteUIModel

/**
 * The constructor takes settings as well as a Context, so the view cannot be inflated from XML and
 * must be created in code.
 */
@SuppressLint("ViewConstructor")
class OptionsDialog(
    context: Context,
    private val optionsDialogSettings: OptionsSettings
) : DismissibleComposeDialog(context, null) {
    override val dialogTag: String
        get() = "OptionsDialog"

    @Composable
    override fun Content() {
        // Closing needs a FragmentActivity; if the context yields none, dismiss returns without
        // closing the dialog.
        fun dismiss() {
            val activity = context.findFragmentActivity() ?: return
            dismissDialog(activity)
        }

        // Disposes the composition when the view leaves the window, so it does not outlive the
        // dialog.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        when (optionsDialogSettings) {
            is OptionsSettings.CancelOptionsSettings -> {
                CancelOptions(
                    cancellationSource = optionsDialogSettings.cancellationSource,
                    viewModel = optionsDialogSettings.viewModel,
                    onClosed = ::dismiss
                )
            }

            is OptionsSettings.ShareCancelOptionsSettings -> {
                ShareCancelOptions(
                    shareMyRideViewModel = optionsDialogSettings.viewModel,
                    onClosed = ::dismiss
                )
            }
        }
    }
}

@Composable
fun CancelOptions(
    cancellationSource: CancellationSource,
    viewModel: TripDetailsViewModel,
    onClosed: () -> Unit,
) {
    val context = LocalContext.current
    val activity = context.findFragmentActivity()
    // collectAsState recomposes this function on each emission, so the cancel option appears once
    // the trip data loads.
    val state = viewModel.getTripDetailsFlow().collectAsState()
    val requestState = getRequestState(state)

    (requestState as? UiResult.Success)?.data?.ctaButton?.apply {
        // Options are composed only when the state is Success and ctaButton, rideId and activity
        // are all non-null; otherwise the dialog shows nothing.
        rideId?.let { id ->
            activity?.let {
                OptionsComposable(
                    listOf(
                        Option.CancelRideOption(context) {
                            // The activity comes from the outer let, and data is passed as null.
                            viewModel.cancelSingleRide(
                                rideId = id,
                                activity = it,
                                data = null,
                                cancellationSource = cancellationSource
                            )
                        }
                    ), onClosed
                )
            }
        }
    }
}

private fun getRequestState(state: State<UiResult<TripRouteUIModel>>) =
    state.value

@Composable
private fun OptionsComposable(optionList: List<Option>, onClosed: () -> Unit) {
    Options(
        title = LocalContext.current.resources.getString(R.string.ride_options_title),
        options = optionList,
        onClosed = onClosed
    )
}


@Composable
private fun ShareCancelOptions(shareMyRideViewModel: ShareMyRideViewModel, onClosed: () -> Unit) {
    val context = LocalContext.current

    // Share starts sharing with this composable's context, then tracks a click event with the ride
    // id and origin 1.
    OptionsComposable(listOf(Option.ShareRideOption(context) {
        shareMyRideViewModel.shareRide(context)
        ShareMyRideClickEvent(
            rideId = shareMyRideViewModel.getRideId(),
            origin = 1
        ).track()
    }, Option.CancelRideOption(context) {
        // Cancel calls no view model here; it posts a CancellationEvent with source WaitForRide on
        // the application event bus.
        ViaRiderApplication.getInstance().eventBus.post(CancellationEvent(cancellationSource = WaitForRide))
    }), onClosed)
}
