/*
 * Suspending function object that opens the options dialog only when the shared shouldShowOptions
 * state is true, handing over the context, the trip details, share and proposal view models,
 * WaitForRide, and whether the screen was opened by the user.
 */
package via.rider.features.trip_details.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.analytics.logs.cancellation.WaitForRide
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel
import via.rider.viewmodel.ProposalViewModel

internal class DraggableRideDetailsDrawerScreenWithScopeClosure(
    private val context: Context,
    private val tripDetailsViewModel: TripDetailsViewModel,
    private val shareViewModel: ShareMyRideViewModel,
    private val proposalViewModel: ProposalViewModel,
    private val screen: DraggableRideDetailsDrawerScreen,
    private val shouldShowOptions: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state is read once per call, so changing it later only matters for the next
        // invocation.
        if (shouldShowOptions.value) {
            showOptionsDialog(
                context,
                tripDetailsViewModel,
                shareViewModel,
                proposalViewModel,
                WaitForRide,
                isOpenedByUser = screen.openedByUser
            )
        }
    }
}
