/*
 * Each time the observed lifecycle resumes, this re-applies the view model's latest ETA value to
 * the controller. A null value makes the controller remove its marker and route.
 */
package via.rider.controllers.googlemap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import via.rider.activities.multileg.TripDetailsViewModel

internal class EtaLifecycleObserver(
    private val viewModel: TripDetailsViewModel,
    private val controller: PublicTransportVehicleLiveRouteController
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        controller.onEtaChanged(viewModel.getEtaDataLiveData().value)
    }
}
