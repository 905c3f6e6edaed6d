/*
 * Exposes the ride-capping service list to the UI. At creation it starts collecting the provider
 * use case's flow in the view model scope and mirrors each emitted list into services.
 */
package via.rider.features.ride_capping.view_model

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.ride_capping.model.RideCappingServiceModel
import via.rider.features.ride_capping.usecase.RideCappingServiceModelProviderUseCase
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.viewmodel.ViaRiderStateMachineViewModel

@StabilityInferred(parameters = 0)
class RideCappingServicesListViewModel(
    application: Application,
    private val rideCappingServiceModelProviderUseCase: RideCappingServiceModelProviderUseCase
) : ViaRiderStateMachineViewModel<BaseRiderTripState<*>>(application) {

    /**
     * Null until the provider emits its first list, so an empty list can be told apart from a list
     * that has not loaded yet.
     */
    private val mutableServices = MutableStateFlow<List<RideCappingServiceModel>?>(null)

    val services: StateFlow<List<RideCappingServiceModel>?> = mutableServices

    init {
        viewModelScope.launch {
            // Each emitted list replaces the previous one whole.
            rideCappingServiceModelProviderUseCase.execute().collect { newServiceList ->
                mutableServices.value = newServiceList
            }
        }
    }

}
