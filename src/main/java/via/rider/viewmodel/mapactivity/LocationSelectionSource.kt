/*
 * Declares a read-only view of the origin and destination selections. Each selection is exposed as
 * a state flow, a current value, and flows of its coordinates and its address.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

interface LocationSelectionSource {
    val destinationSelectionFlow: StateFlow<UserLocationSelection?>
    val destinationLocationFlow: Flow<ViaLatLng?>
    /**
     * This is the current destination value; in the shown implementation it reads the same state
     * that destinationSelectionFlow emits.
     */
    val destinationSelection: UserLocationSelection?
    val destinationAddressFlow: Flow<AddressEntity?>

    val originSelectionFlow: StateFlow<UserLocationSelection?>
    val originLocationFlow: Flow<ViaLatLng?>
    val originSelection: UserLocationSelection?
    val originAddressFlow: Flow<AddressEntity?>
}
