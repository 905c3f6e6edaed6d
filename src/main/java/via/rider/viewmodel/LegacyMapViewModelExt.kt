/*
 * Extension functions connect a LegacyMapViewModel to the heartbeat manager, POI use case and van
 * route store, launching their work in viewModelScope so it is cancelled along with that scope.
 * Heartbeat state and heartbeat errors are collected in separate coroutines. Other functions send
 * a heartbeat request, fetch POI types, wait for a ride status change, or compute map bounds from
 * heartbeat data. The heartbeat manager and the POI use case are looked up through entry points on
 * every access instead of being stored.
 */
package via.rider.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import via.rider.AppEntryPoint
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.poi.GetPoiTypesUseCase
import via.rider.features.poi.di.PoiEntryPoint
import via.rider.frontend.entity.ride.RideStatus
import via.rider.statemachine.payload.LegacyPayload
import via.statemachine.State

fun LegacyMapViewModel.observeHeartbeat(
    onHeartbeatInfo: (HeartbeatInfo) -> Unit,
    onFailure: (Throwable) -> Unit
) {
    // A collect call suspends until its flow ends, so errors get their own coroutine instead of
    // being collected after the state flow.
    viewModelScope.launch {
        getHeartbeatInfoRepository().stateFlow.collect(HeartbeatCollector(onHeartbeatInfo))
    }
    viewModelScope.launch {
        getHeartbeatInfoRepository().errors.collect(ErrorCollector(onFailure))
    }
}

fun LegacyMapViewModel.invalidateHeartBeatOnProposalIdChange(
    proposalIdFlow: StateFlow<Long?>
) {
    this.viewModelScope.launch {
        // filterNotNull drops null proposal ids, so the collector only receives real ids.
        LegacyMapViewModelExtInvalidateHeartBeatOnProposalIdChangeInvokeSuspendInlinedMapNotNullClosure1x1(proposalIdFlow)
            .filterNotNull()
            .collect(ProposalIdCollector(this@invalidateHeartBeatOnProposalIdChange))
    }
}

fun LegacyMapViewModel.openDrawer() {
    drawerScreen.value = DrawerScreen.Basic()
}

fun LegacyMapViewModel.sendHeartBeat(
    proposalId : Long?
) {
    // The request runs in a launched coroutine, so this function returns before the heartbeat is
    // sent.
    viewModelScope.launch {
        mHeartBeatManager.sendHeartBeatRequest(
            proposalId = proposalId
        )
    }
}

fun LegacyMapViewModel.fetchPoiTypes() {
    LegacyMapViewModel.logger.debug("fetchPoiTypes")
    // The fetch is launched without waiting for it, so this function returns before POI types
    // arrive.
    viewModelScope.launch { getPoiTypesUseCase.execute(retryForever = false, forceFreshData = true) }
}

fun LegacyMapViewModel.listenToVanRouteFlowForShowWalkingPath() {
    viewModelScope.launch {
        // Null map elements are skipped, so the collector only receives non-null values.
        vanRouteStore.getMapElements().filterNotNull().collect(WalkingRouteCollector(this@listenToVanRouteFlowForShowWalkingPath))
    }
}

fun LegacyMapViewModel.awaitRideStatusNot(rideStatus: RideStatus, onRideStatusChanged: Runnable) {
    viewModelScope.launch {
        // take(1) ends the collection after the first matching heartbeat, so the runnable runs at
        // most once, and never if no match arrives before the scope is cancelled.
        LegacyMapViewModelExtAwaitRideStatusNotInvokeSuspendInlinedFilterClosure1x1(
            getHeartbeatInfoRepository().stateFlow,
            rideStatus
        ).take(1).collect(RideStatusNotCollector(onRideStatusChanged))
    }
}

// Van and pickup while accepted, van and drop-off while boarded, otherwise the current location.
fun LegacyMapViewModel.computeRideBounds(heartbeatInfoRepository: HeartBeatManager, state: State<LegacyPayload>): LatLngBounds {
    val isBoarded = heartbeatInfoRepository.isInStatus(RideStatus.BOARDED)
    val isAccepted = heartbeatInfoRepository.isInStatus(RideStatus.ACCEPTED)
    // While boarded, all three locations come from the heartbeat manager's state; otherwise they
    // come from the state-machine payload's heartbeat response.
    val vanCurrentLocation = if (isBoarded) {
        heartbeatInfoRepository.state.vanInfo?.currentLocation?.latlng
    } else {
        state.payload.heartBeatResponse.currentRideDetails?.rideInfo?.vanInfo?.currentLocation?.latlng
    }
    val pickupLocation = if (isBoarded) {
        heartbeatInfoRepository.state.pickupLocation?.latlng
    } else {
        state.payload.heartBeatResponse.currentRideDetails?.rideInfo?.pickup?.location?.latlng
    }
    val destinationLocation = if (isBoarded) {
        heartbeatInfoRepository.state.dropoffLocation?.latlng
    } else {
        state.payload.heartBeatResponse.currentRideDetails?.rideInfo?.dropoff?.location?.latlng
    }

    // The accepted case is checked first. For example, if the status is accepted but the pickup is
    // null, the result collapses to the single point from getCurrentLatLng.
    val locationsList = if (isAccepted && vanCurrentLocation != null && pickupLocation != null) {
        listOf(vanCurrentLocation, pickupLocation)
    } else if (isBoarded && vanCurrentLocation != null && destinationLocation != null) {
        listOf(vanCurrentLocation, destinationLocation)
    } else {
        listOf(this.getCurrentLatLng())
    }

    // locationsList always holds one or two points, so build() always has a point to span.
    val ridePathBounds = LatLngBounds.builder()
    locationsList.forEach { ridePathBounds.include(it.googleStyleLatLng) }

    return ridePathBounds.build()
}

/**
 * Resolved from the app entry point on every call, not cached.
 */
private fun getHeartbeatInfoRepository(): HeartBeatManager {
    return AppEntryPoint.getInstance().heartBeatRepository
}

/**
 * The getter asks PoiEntryPoint again on each access.
 */
val getPoiDependencies: PoiEntryPoint
    get() = PoiEntryPoint.getEntryPoint()

val getPoiTypesUseCase: GetPoiTypesUseCase
    get() {
        return getPoiDependencies.getPoiTypesUseCase()
    }
