package via.rider.activities.multileg

import android.content.Context
import androidx.lifecycle.Observer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import via.rider.ViaRiderApplication
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromLegacyMultiLegApi
import via.rider.eventbus.event.RouteDisplayEvent
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.infra.exception.ExceptionHandlerWrapper

internal class TripDetailsViewModelLoadLegsWithLegacyUiSupportClosure(
    private val shouldShowLoading: Boolean,
    private val model: TripDetailsViewModel,
    private val legacyProgressObserver: Observer<Boolean>?,
    private val showImLateOption: Boolean,
    private val context: Context,
    private val proposalId: String?,
    private val proposalType: String?,
    private val recurringRideType: RecurringType?,
    private val rideStatus: RideStatus?,
    private val requestLiveEta: Boolean,
    private val legacyActivityObserver: Observer<Pair<MultilegProposalResponse, TripRouteUIModel>>?,
    private val legacyErrorObserver: Observer<Exception>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is emitted and progress set to true only when requested, while progress is
        // cleared at the end either way.
        if (shouldShowLoading) {
            model.tripDetailsState.emit(UiResult.Loading())
            legacyProgressObserver?.onChanged(true)
        }
        try {
            val legacyUseCase = model.legacyMultilegUseCase
            val onImLate: (() -> Unit)? =
                if (showImLateOption) ({ model.progressState.value = true }) else null
            val executeParams = GetTripRouteDetailsFromLegacyMultiLegApi.ExecuteParams(
                context,
                proposalId,
                proposalType,
                recurringRideType,
                rideStatus,
                requestLiveEta,
                onImLate,
            )
            // Destructures the use case result into the UI model and the raw multileg response
            // that the later steps use.
            val (tripUIData, rideDetailsMultilegData) = legacyUseCase.execute(executeParams)
            model.imLateState.value = model.imLateDataObjectMapper.toBookedProposal(rideDetailsMultilegData)
            model.tripDetailsState.emit(UiResult.Success(tripUIData))
            legacyActivityObserver?.onChanged(Pair(rideDetailsMultilegData, tripUIData))
            model.imLateState.value = model.imLateDataObjectMapper.toBookedProposal(rideDetailsMultilegData)
            // Picks the first leg whose live vehicle data is non-empty. With no such leg, or no
            // legs at all, onLegSelected receives null.
            val activeLeg =
                rideDetailsMultilegData.legs?.firstOrNull { !it.liveVehicleData.isNullOrEmpty() }
            model.onLegSelected(activeLeg)
            if (rideDetailsMultilegData.legs != null) {
                ViaRiderApplication.getInstance().getEventBus().post(
                    RouteDisplayEvent(true, rideDetailsMultilegData.legs!!))
            }
            // Zoom is recomputed only for loads that showed the loading state.
            if (shouldShowLoading) {
                model.updateZoomFromState()
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being logged and emitted as
            // an error; this also skips the progress reset at the end.
            throw e
        } catch (e: Exception) {
            // Any other exception is logged and surfaced both as an error state and to the legacy error
            // observer.
            ExceptionHandlerWrapper.getInstance().logException(e)
            model.tripDetailsState.emit(UiResult.Error(e))
            legacyErrorObserver?.onChanged(e)
        }
        legacyProgressObserver?.onChanged(false)
    }
}
