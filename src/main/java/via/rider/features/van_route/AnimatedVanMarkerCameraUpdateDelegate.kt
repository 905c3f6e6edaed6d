/*
 * Forwards the animated van marker's position to a callback, but only while the in-ride zoom state
 * targets the van's location. The delegate pairs the adapter's zoom state with the marker's
 * positions, which are throttled with a 1000 ms argument. It passes each pair to a private
 * collector, which applies the zoom check and calls the constructor's callback.
 */
package via.rider.features.van_route

import androidx.lifecycle.Lifecycle

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import via.rider.features.zoom_button.model.InRideZoomButtonModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.type.InRideZoomType
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.util.coroutines.throttle
import via.rider.viewmodel.MainFlowMapAdapter

/**
 * Handles camera updates for animated van marker based on zoom state.
 *
 * Observes both zoom state and throttled van location flows.
 * Updates camera only when zoom type is VAN_LOCATION.
 */
class AnimatedVanMarkerCameraUpdateDelegate(
    mainFlowMapAdapter: MainFlowMapAdapter,
    private val animatedVanMarkerLatLngFlow: Flow<LatLng?>,
    private val onVanLocationChanged: (LatLng) -> Unit
) : LifecycleScopedTask {
    /**
     * The zoom flow is fetched once, at construction, so every run of execute combines the same
     * flow.
     */
    private val zoomStateFlow = mainFlowMapAdapter.getZoomState()

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun execute(scope: CoroutineScope) {
        scope.launch {
            // combine emits nothing until both flows have emitted at least once. After that it
            // re-emits on either change, so a zoom switch alone re-sends the last known van
            // location.
            combine(
                zoomStateFlow,
                animatedVanMarkerLatLngFlow.throttle(1000)
            ) { zoomState, vanLocation ->
                zoomState to vanLocation
            }.collect(VanLocationCollector(this@AnimatedVanMarkerCameraUpdateDelegate))
        }
    }

    /**
     * Checks if current zoom state is for van location.
     */
    private fun isVanLocationZoomState(zoomState: ZoomButtonAction?): Boolean =
        (zoomState as? ZoomButtonAction.ZoomOnPoints)?.currentZoomButtonUIModel?.let { zoomModel ->
            zoomModel is InRideZoomButtonModel && zoomModel.zoomType == InRideZoomType.VAN_LOCATION
        } == true

    /**
     * Internal collector class for van location updates.
     */
    private class VanLocationCollector(
        private val delegate: AnimatedVanMarkerCameraUpdateDelegate
    ) : FlowCollector<Pair<ZoomButtonAction?, LatLng?>> {
        override suspend fun emit(value: Pair<ZoomButtonAction?, LatLng?>) {
            val (zoomState, vanLocation) = value
            // A null location or any other zoom state is dropped silently. This includes a
            // ZoomOnPoints whose model is not an InRideZoomButtonModel.
            if (delegate.isVanLocationZoomState(zoomState) && vanLocation != null) {
                delegate.onVanLocationChanged(vanLocation)
            }
        }
    }
}
