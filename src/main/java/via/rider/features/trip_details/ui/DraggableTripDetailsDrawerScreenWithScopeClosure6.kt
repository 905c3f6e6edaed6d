/*
 * Starts trip-details data loading for a screen when its disposable effect begins, and pairs that
 * start with teardown. Polling starts first, then analytics data is set, then legs are loaded.
 * Each of these steps uses the screen's proposal id, proposal type and recurring ride type. The
 * returned TripDetailsDisposableEffect later resets the view model screen.
 */
package via.rider.features.trip_details.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import via.rider.activities.multileg.TripDetailsViewModel

internal class DraggableTripDetailsDrawerScreenWithScopeClosure6(val tripDetailsViewModel: TripDetailsViewModel, val context: Context, val screen: DraggableTripDetailsDrawerScreen): (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        tripDetailsViewModel.startPollingData(
            context = context,
            proposalId = screen.proposalId,
            proposalType = screen.proposalType,
            recurringRideType = screen.recurringRideType,
            showImLateOption = screen.showImLateOption
        )

        tripDetailsViewModel.setAnalyticsData(screen.analyticsData)

        // No legacy observers or ride status are supplied, live ETA is not requested, and loading
        // is shown while the legs arrive.
        tripDetailsViewModel.loadLegsWithLegacyUiSupport(
            context = context,
            proposalId = screen.proposalId,
            proposalType = screen.proposalType,
            recurringRideType = screen.recurringRideType,
            legacyActivityObserver = null,
            legacyProgressObserver = null,
            legacyErrorObserver = null,
            rideStatus = null,
            requestLiveEta = false,
            shouldShowLoading = true,
            showImLateOption = screen.showImLateOption
        )
        return TripDetailsDisposableEffect(tripDetailsViewModel)
    }
}
