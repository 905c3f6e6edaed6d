/*
 * Moves the map camera to a street-level view of a location when the trip state machine reports
 * certain events while the home search drawer is on screen. Each trip transition is combined with
 * the map padding signal, so a move is checked both when the state changes and when padding is set
 * again. An init event uses the location carried in its payload, while back, dismiss and reset
 * events use the stored origin selection.
 */
package via.rider.features.home_search_screen.delegates

import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationFinishedEvent
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.viewmodel.mapactivity.LocationSelectionSource

class AnimateCameraToCurrentLocationDelegate(
    private val animateCamera: (cameraUpdate: CameraUpdate) -> Unit,
    private val tripStateMachine: TripStateMachine,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val mapPaddingSetFlowDataSource: SharedFlow<Unit>,
    private val drawerRouter: DrawerRouter
) : LifecycleScopedTask {
    override val lifecycleState: Lifecycle.State = Lifecycle.State.STARTED
    override suspend fun execute(scope: CoroutineScope) {
        scope.launch {
            // combine emits nothing until both flows have emitted once. After that it re-runs with
            // the latest transition on every padding emission, so the same event can animate the
            // camera again.
            tripStateMachine.transitionFlow.combine(mapPaddingSetFlowDataSource) { (uiState, _), _ ->
                val drawerIsHomeScreen = drawerRouter.drawerScreenFlow.value is HomeSearchDrawerScreen
                // The drawer screen is read at the moment of each emission. If another drawer
                // screen is open, neither branch runs and the camera stays where it is.
                if (uiState is PickupDropoffBottomStateInitEvent && drawerIsHomeScreen) {
                    val payload = uiState.payload
                    if (payload.shouldAnimateToUserLocation) {
                        // A null target means no move, even when the payload asks for one.
                        payload.locationToAnimateTo?.let { latLng ->
                            animateCamera(createCameraUpdate(latLng))
                        }
                    }
                } else if ((uiState is ClickActivityBackButtonEvent || uiState is ClickDismissPoiSelectionAnimationFinishedEvent || uiState is LegacyResetDropoffEvent) && drawerIsHomeScreen) {
                    // No move happens when there is no origin selection or it has no coordinates.
                    originDestinationUserSelectionRepository.originSelection?.latLng?.let { latLng ->
                        animateCamera(createCameraUpdate(latLng))
                    }
                }
            }.collect { }
        }
    }

    // Zooms in to street level around the given location
    private fun createCameraUpdate(latLng: ViaLatLng): CameraUpdate = CameraUpdateFactory.newCameraPosition(
        CameraPosition.Builder()
            .target(latLng.googleStyleLatLng)
            .zoom(17f)
            .build()
    )
}
