/*
 * Reacts to each heartbeat collected from a flow. It pushes ride status changes into the view
 * model and, while the ride is not in a final status, hands any pending cancellation dialogs to
 * the dialog manager. The heartbeat's own status is stored last, so the next heartbeat is compared
 * against it.
 */
package via.rider.activities.multileg

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.cancellation.RideStatusGroups
import via.rider.features.cancellation.ui.CancellationReasonSelectionDialog
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

internal class RideStatusListener(
    private val viewModel: TripDetailsViewModel
) : FlowCollector<HeartbeatInfo> {

    override suspend fun emit(value: HeartbeatInfo) {
        onHeartbeat(value)
    }

    suspend fun onHeartbeat(heartbeatInfo: HeartbeatInfo) {
        val rideStatusFromHeartbeat: RideStatus? = heartbeatInfo.rideDetailsStatus
        // Compares against the status stored from the previous heartbeat, so applyRideStatusChange
        // runs only on a change, including a change to or from null.
        if (rideStatusFromHeartbeat != viewModel.rideStatus) {
            viewModel.applyRideStatusChange(rideStatusFromHeartbeat)
        }
        // Falls back to the inter-modal data's status when the heartbeat carries none. This value
        // is used only for the dialog check and is never stored.
        val effectiveRideStatus: RideStatus? = rideStatusFromHeartbeat
            ?: heartbeatInfo.interModalData?.getRideStatus()
        val activity = viewModel.activityReference?.get() as FragmentActivity?
        if (activity != null &&
            (effectiveRideStatus == null ||
                !RideStatusGroups.finalRideStatuses.contains(effectiveRideStatus))
        ) {
            viewModel.cancellationDialog?.let { viewModel.dialogManager.enqueueDialog(it) }
            val cancelReasonDialog: CancellationReasonSelectionDialog? = viewModel.cancelReasonDialog
            cancelReasonDialog?.let { viewModel.dialogManager.showComposeDialog(activity, it, true) }
        }
        viewModel.rideStatus = rideStatusFromHeartbeat
    }
}
