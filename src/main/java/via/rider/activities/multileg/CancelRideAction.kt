/*
 * Performs one confirmed ride cancellation when invoked: it posts an analytics event, sets the
 * view model busy and requests the cancel. A successful response waits for the first heartbeat
 * with a final or missing status before it clears busy, hides the drawer and shows a snackbar. An
 * error only clears busy.
 */
package via.rider.activities.multileg

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.analytics.logs.cancellation.CancellationSource
import via.rider.analytics.logs.cancellation.OnCancelRideConfirmed
import via.rider.features.cancellation.CancellationReasonModel
import via.rider.features.cancellation.RideStatusGroups
import via.rider.features.cancellation.ui.RideCancelledSnackBar
import via.rider.frontend.response.CancelPrescheduledRecurringSeriesRideResponse

/**
 * Confirms the cancellation of a ride from the TripDetailsViewModel.
 */
class CancelRideAction(
    private val cancellationSource: CancellationSource,
    private val rideId: Long,
    private val viewModel: TripDetailsViewModel,
    private val cancellationReasonModel: CancellationReasonModel?,
    private val activity: FragmentActivity
) : () -> Unit {

    override fun invoke() {

        ViaRiderApplication.getInstance().eventBus.post(
            OnCancelRideConfirmed(
                source = cancellationSource,
                rideId = rideId
            )
        )

        // busyState stays true until onCancelError or the matching heartbeat in onCancelResponse
        // sets it back to false.
        viewModel.busyState.value = true
        // The optional reason's title is sent as the reason text, so a null reason model sends
        // null, and progress updates are discarded.
        viewModel.cancelRide(
            rideId = rideId,
            cancellationReasonText = cancellationReasonModel?.title,
            context = activity,
            progressObserver = { ignoreResult(it) },
            observer = { response ->
                onCancelResponse(viewModel, activity, response)
            },
            errorObserver = { exception -> onCancelError(viewModel, exception) }
        )
    }

    private companion object {

        private fun onCancelResponse(
            viewModel: TripDetailsViewModel,
            activity: FragmentActivity,
            response: CancelPrescheduledRecurringSeriesRideResponse
        ) {
            viewModel.vanRouteRepository.refresh()
            viewModel.fastHeartbeatUntilRideStatusChangeUseCase.stop()

            // Waiting runs in viewModelScope, so it stops if the view model is cleared before a
            // matching heartbeat arrives.
            viewModel.viewModelScope.launch {
                viewModel.heartbeatInfoRepository.stateFlow
                    .filter { heartbeat ->
                        // A missing status is treated like a final one
                        val status = heartbeat.rideDetailsStatus ?: heartbeat.interModalData?.getRideStatus()
                        // Example: a null rideDetailsStatus with no intermodal data gives a null
                        // status, which passes, while a status outside finalRideStatuses is
                        // skipped.
                        status == null || RideStatusGroups.finalRideStatuses.contains(status)
                    }
                    .take(1)
                    .collect {

                        // take(1) makes this block run at most once per cancellation.
                        viewModel.busyState.value = false
                        viewModel.drawerRouter.hideDrawer()

                        // The activity's layout must contain rlMain, the view the snackbar
                        // attaches to.
                        val view: View = activity.findViewById(R.id.rlMain)
                        RideCancelledSnackBar.make(view).show()
                    }
            }
        }

        private fun ignoreResult(ignored: Boolean) { /* ignore result */ }

        private fun onCancelError(viewModel: TripDetailsViewModel, exception: Exception) {
            viewModel.busyState.value = false
        }
    }
}
