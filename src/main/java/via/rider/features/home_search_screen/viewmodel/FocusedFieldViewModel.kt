/*
 * Tracks which address field has focus, with the data source holding the current AddressType. A
 * coroutine launched in viewModelScope at construction copies editable-state changes into that
 * data source, while UI focus events go to the click use case. Derived flows turn the stored type
 * into pickup and dropoff flags that emit only on change.
 */
package via.rider.features.home_search_screen.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.home_search_screen.usecase.data_sources.AddressTypeDataSource
import via.rider.features.home_search_screen.usecase.state_machine.ClickAddressViewUseCase
import via.rider.features.home_search_screen.usecase.state_machine.LegacyListenEditableStateUseCase
import via.rider.model.AddressType

class FocusedFieldViewModel(
    private val heartbeatInfoRepository: HeartBeatManager,
    private val focusedFieldFlowDataSource: AddressTypeDataSource,
    private val legacyOnAddressTextFieldFocusedUseCase: ClickAddressViewUseCase,
    legacyListenEditableStateUseCase: LegacyListenEditableStateUseCase
) : ViewModel() {
    // Forwards editable-state address changes to the data source while no ride status is reported
    private var job: Job = viewModelScope.launch {
        // The lambda reads the data source's current value each time it is called. Updates are
        // skipped while rideStatus is non-null, and consecutive equal addresses are written once.
        legacyListenEditableStateUseCase { addressTypeFlow().value }
            .filter { heartbeatInfoRepository.rideStatus == null }
            .distinctUntilChanged()
            .collect { address ->
                focusedFieldFlowDataSource.setAddressType(address)
            }
    }

    private fun handleFocusedField(currentFocusedField: AddressType?) {
        legacyOnAddressTextFieldFocusedUseCase.handleAddressClick(currentFocusedField)
    }

    fun addressTypeFlow() = focusedFieldFlowDataSource.getAddressType()
    /**
     * A null address type maps to false for both flags.
     */
    fun isDropoffFlow(): Flow<Boolean> = addressTypeFlow().map { it?.isDropoff() == true }.distinctUntilChanged()
    fun isPickupFlow(): Flow<Boolean> = addressTypeFlow().map { it?.isPickup() == true }.distinctUntilChanged()

    /**
     * This call does not write the data source itself; it hands the field to the click use case.
     */
    fun onFocusedFieldChanged(currentFocusedField: AddressType?) {
        handleFocusedField(currentFocusedField)
    }
}
