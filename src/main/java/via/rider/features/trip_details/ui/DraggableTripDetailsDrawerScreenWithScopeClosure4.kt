/*
 * Wraps the options-dialog launch as a suspend function object that takes a coroutine scope. When
 * invoked it reads shouldShowOptions once. Only if that value is true does it open the options
 * dialog, using the TripDetailsWaitingForAssignment cancellation source. The screen's openedByUser
 * flag then picks the cancel or the share-and-cancel settings inside showOptionsDialog, and a
 * false flag does nothing.
 */
package via.rider.features.trip_details.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.analytics.logs.cancellation.TripDetailsWaitingForAssignment
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel
import via.rider.viewmodel.ProposalViewModel

internal class DraggableTripDetailsDrawerScreenWithScopeClosure4(
    private val context: Context,
    private val tripDetailsViewModel: TripDetailsViewModel,
    private val shareViewModel: ShareMyRideViewModel,
    private val proposalViewModel: ProposalViewModel,
    private val screen: DraggableTripDetailsDrawerScreen,
    private val shouldShowOptions: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (shouldShowOptions.value) {
            showOptionsDialog(
                context,
                tripDetailsViewModel,
                shareViewModel,
                proposalViewModel,
                TripDetailsWaitingForAssignment,
                screen.openedByUser
            )
        }
    }
}
