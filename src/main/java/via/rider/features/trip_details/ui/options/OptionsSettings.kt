/*
 * Sealed hierarchy, so a `when` over these settings can cover both variants without an `else`
 * branch.
 */
package via.rider.features.trip_details.ui.options

import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.analytics.logs.cancellation.CancellationSource
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel

sealed class OptionsSettings {
    /**
     * Pairs a cancellation source with the trip details view model.
     */
    data class CancelOptionsSettings(
        val cancellationSource: CancellationSource,
        val viewModel: TripDetailsViewModel
    ) : OptionsSettings()

    /**
     * Holds only the share-my-ride view model and carries no cancellation source.
     */
    data class ShareCancelOptionsSettings(
        val viewModel: ShareMyRideViewModel
    ) : OptionsSettings()

}
