/*
 * Watches a StateFlow of booking-success models and sends each non-null one to one of two
 * callbacks, chosen by its pendingForAssignment flag. STARTED is declared as the lifecycle state
 * tied to this work.
 */
package via.rider.features.accept_proposals.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.accept_proposals.viewmodel.PrescheduleBookingSuccessModel
import via.rider.util.coroutines.LifecycleScopedTask

class PrescheduleBookingSuccessDelegate(
    private val prescheduleBookingSuccessFlow: StateFlow<PrescheduleBookingSuccessModel?>,
    private val onPendingForAssignment: (PrescheduleBookingSuccessModel) -> Unit,
    private val onAssignmentCompleted: (PrescheduleBookingSuccessModel) -> Unit,
) : LifecycleScopedTask {
    override val lifecycleState = Lifecycle.State.STARTED

    override suspend fun execute(scope: CoroutineScope) {
        // A StateFlow gives each new collector its current value, so a non-null model it still
        // holds is routed again whenever collection starts; nulls are ignored.
        prescheduleBookingSuccessFlow.collect { preScheduleBookingModel ->
            preScheduleBookingModel?.let {
                // True goes to onPendingForAssignment and false to onAssignmentCompleted, so
                // exactly one callback runs per value.
                if (it.pendingForAssignment) {
                    onPendingForAssignment(it)
                } else {
                    onAssignmentCompleted(it)
                }
            }
        }
    }
}
