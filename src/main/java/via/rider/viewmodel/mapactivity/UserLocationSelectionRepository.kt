/*
 * Holds one optional location selection in a MutableStateFlow and changes it through update blocks
 * or direct assignment. The coordinates and the address are derived flows that skip repeated
 * values, so collectors react only when those parts change. Follow-up writes for approval, address
 * and resolution carry the coordinate they were computed for. They are dropped when the selection
 * has moved on, which stops late results from landing on a newer selection. Every log line is
 * tagged with repoName.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressEntity
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.viewmodel.mapactivity.entities.LocationResolution
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

class UserLocationSelectionRepository(
    private val repoName: String
) {
    companion object {
        private val LOGGER = ViaLogger.getLogger(UserLocationSelectionRepository::class.java)
    }

    private val selectionState = MutableStateFlow<UserLocationSelection?>(null)
    private val selectionStateFlow = selectionState.asStateFlow()

    /**
     * Because of distinctUntilChanged, a change to only the resolution or the approval flag emits
     * nothing on this flow.
     */
    val locationFlow: Flow<ViaLatLng?> = selectionState.map { it?.latLng }.distinctUntilChanged()
    val addressFlow: Flow<AddressEntity?> = selectionState.map { it?.address }.distinctUntilChanged()

    private fun logInfo(message: String) {
        LOGGER.info("[$repoName] $message")
    }

    private fun logWarning(message: String) {
        LOGGER.warning("[$repoName] $message")
    }

    fun getSelection(): UserLocationSelection? = selectionState.value

    fun getSelectionFlow(): StateFlow<UserLocationSelection?> = selectionStateFlow

    /**
     * The comparison runs inside update, so the check and the copy act on the same snapshot. When
     * both latLng and the state are null, the state stays null and nothing is logged.
     */
    fun approveLocation(latLng: ViaLatLng?) {
        selectionState.update { selectionSnapshot ->
            if (selectionSnapshot?.latLng != latLng) {
                logWarning("abort location approval. location changed")
                selectionSnapshot
            } else {
                selectionSnapshot?.copy(isLocationPendingApproval = false)?.also {
                    logInfo("location approved")
                }
            }
        }
    }

    fun setUserAddress(
        address: AddressEntity,
        addressLatLng: ViaLatLng,
        locationType: LocationSource2,
        locationResolution: LocationResolution?
    ) {
        // The coordinate check happens before update; inside it, a null state stays null because
        // copy is only called on a non-null snapshot.
        val isLocationInSelection = selectionState.value?.latLng == addressLatLng
        if (isLocationInSelection) {
            logInfo("set user selection address: $address")
            // A null locationResolution keeps the snapshot's existing one, so an address update
            // does not erase a known resolution.
            selectionState.update { selectionSnapshot ->
                selectionSnapshot?.copy(
                    address = address,
                    locationType = locationType,
                    locationResolution = locationResolution ?: selectionSnapshot.locationResolution
                )
            }
        } else {
            logWarning("ignore set user address for  $addressLatLng. invalid latLng")
        }
    }

    fun setUserLocation(
        location: ViaLatLng?,
        source: SearchSource,
        isLocationRequireApproval: Boolean,
        locationType: LocationSource2?,
        address: AddressEntity?,
        locationResolution: LocationResolution?
    ) {
        // A location equal to the current latLng leaves the state unchanged, and this also covers
        // null arriving on an empty state. Otherwise a null location, or one whose isValid is
        // false, clears the selection rather than keeping the old one.
        selectionState.update { selectionSnapshot ->
            val isLatLngDuplicated = location == selectionSnapshot?.latLng

            if (isLatLngDuplicated) {
                logWarning("abort set user location selection. duplicate location $location")
                selectionSnapshot
            } else {
                val validLocation = location?.takeIf { it.isValid() }
                // For example, a valid point B replacing A yields a new selection with the given
                // flags; no address or resolution is carried over from A unless passed in.
                val newSelection = validLocation?.let { latLng ->
                    UserLocationSelection(
                        latLng = latLng,
                        address = address,
                        source = source,
                        locationType = locationType,
                        isLocationPendingApproval = isLocationRequireApproval,
                        locationResolution = locationResolution
                    )
                }
                logInfo("set user location selection: $newSelection")
                newSelection
            }
        }
    }

    /**
     * Assigns directly with no duplicate or validity check, so any selection, including null,
     * replaces the current one.
     */
    fun resetSelection(selection: UserLocationSelection?) {
        logInfo("reset location selection - $selection")
        selectionState.value = selection
    }

    /**
     * Uses the same guard as setUserAddress: the resolution is written only while the selection
     * still sits at latLng.
     */
    fun setLocationResolution(latLng: ViaLatLng, locationResolution: LocationResolution) {
        val isLocationInSelection = selectionState.value?.latLng == latLng
        if (isLocationInSelection) {
            logInfo("set location resolution: $locationResolution, location: $latLng")
            selectionState.update { selectionSnapshot ->
                selectionSnapshot?.copy(locationResolution = locationResolution)
            }
        } else {
            logWarning("ignore location resolution set. location was changed: $latLng")
        }
    }
}
