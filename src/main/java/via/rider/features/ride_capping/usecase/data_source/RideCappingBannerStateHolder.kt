/*
 * Holds the latest visible ride-capping banner state in a flow that starts as null. setState
 * replaces the value, and readers observe it through the read-only state view.
 */
package via.rider.features.ride_capping.usecase.data_source

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.ride_capping.model.RideCappingBannerStateVisible

@StabilityInferred(parameters = 0)
class RideCappingBannerStateHolder {
    private val mutableState = MutableStateFlow<RideCappingBannerStateVisible?>(null)
    val state: StateFlow<RideCappingBannerStateVisible?> =
        mutableState

    fun setState(state: RideCappingBannerStateVisible?) {
        mutableState.value = state
    }
}
