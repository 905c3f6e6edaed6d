/*
 * Keeps the rider's origin and destination selections and a separate camera position, each in its
 * own UserLocationSelectionRepository, and forwards each call to the matching repository. The
 * LocationSelectionSource properties read directly from the origin and destination repositories,
 * so observers see every change through those flows. Approvals, addresses and resolutions are tied
 * to coordinates. They only land if the selection still holds the latLng they were requested for.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.viewmodel.mapactivity.entities.LocationResolution
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

class UserLocationSelectionManager : LocationSelectionSource {

    /**
     * The name string only prefixes this repository's log lines.
     */
    private val originRepository = UserLocationSelectionRepository("origin")
    private val destinationRepository = UserLocationSelectionRepository("destination")
    private val cameraRepository = UserLocationSelectionRepository("camera")

    /**
     * Each getter delegates on every access, so callers get the repository's current flow or value
     * rather than a snapshot taken at construction.
     */
    override val destinationSelectionFlow: StateFlow<UserLocationSelection?> get() = destinationRepository.getSelectionFlow()
    override val destinationLocationFlow: Flow<ViaLatLng?> get() = destinationRepository.locationFlow
    override val destinationSelection: UserLocationSelection? get() = destinationRepository.getSelection()
    override val destinationAddressFlow: Flow<AddressEntity?> get() = destinationRepository.addressFlow

    override val originSelectionFlow: StateFlow<UserLocationSelection?> get() = originRepository.getSelectionFlow()
    override val originLocationFlow: Flow<ViaLatLng?> get() = originRepository.locationFlow
    override val originSelection: UserLocationSelection? get() = originRepository.getSelection()
    override val originAddressFlow: Flow<AddressEntity?> get() = originRepository.addressFlow

    /**
     * Clears the pending-approval flag only if the destination still sits at latLng; an approval
     * for an older point leaves the selection as it is.
     */
    fun approveDestinationLocation(latLng: ViaLatLng?) = destinationRepository.approveLocation(latLng)

    fun approveOriginLocation(latLng: ViaLatLng?) = originRepository.approveLocation(latLng)

    fun clearDestination() = setDestinationSelection(null)

    fun clearOrigin() = setOriginSelection(null)

    /**
     * The origin is cleared before the destination, so a collector of both flows can briefly see a
     * null origin alongside the old destination.
     */
    fun clearAll() {
        clearOrigin()
        clearDestination()
    }

    /**
     * Replaces the selection wholesale, skipping the duplicate-location and validity checks that
     * setDestinationLocation goes through.
     */
    fun setDestinationSelection(selection: UserLocationSelection?) =
        destinationRepository.resetSelection(selection)

    fun setOriginSelection(selection: UserLocationSelection?) =
        originRepository.resetSelection(selection)

    /**
     * The address is applied only when addressLatLng equals the current destination's latLng; a
     * null locationResolution keeps the existing resolution.
     */
    fun setDestinationAddress(
        address: AddressEntity,
        addressLatLng: ViaLatLng,
        locationType: LocationSource2,
        locationResolution: LocationResolution? = null
    ) = destinationRepository.setUserAddress(address, addressLatLng, locationType, locationResolution)

    /**
     * Builds a fresh selection unless destination equals the current latLng; a null or invalid
     * destination clears the selection. For example, calling twice with the same point leaves the
     * first selection untouched, including its approval flag.
     */
    fun setDestinationLocation(
        destination: ViaLatLng?,
        source: SearchSource = SearchSource.NotAvailable,
        isLocationRequireApproval: Boolean = false,
        locationType: LocationSource2? = null,
        address: AddressEntity? = null,
        locationResolution: LocationResolution? = null
    ) = destinationRepository.setUserLocation(
        location = destination,
        source = source,
        isLocationRequireApproval = isLocationRequireApproval,
        locationType = locationType,
        address = address,
        locationResolution = locationResolution
    )

    /**
     * Ignored if the destination has moved away from latLng since the resolution was requested.
     */
    fun setDestinationResolution(latLng: ViaLatLng, locationResolution: LocationResolution) =
        destinationRepository.setLocationResolution(latLng, locationResolution)

    fun setOriginAddress(
        address: AddressEntity,
        addressLatLng: ViaLatLng,
        locationType: LocationSource2,
        locationResolution: LocationResolution? = null
    ) = originRepository.setUserAddress(address, addressLatLng, locationType, locationResolution)

    fun setOriginResolution(latLng: ViaLatLng, locationResolution: LocationResolution) =
        originRepository.setLocationResolution(latLng, locationResolution)

    /**
     * Unlike setDestinationLocation, source has no default here, so callers must state where the
     * origin came from.
     */
    fun setOriginLocation(
        origin: ViaLatLng?,
        source: SearchSource,
        isLocationRequireApproval: Boolean = false,
        locationType: LocationSource2? = null,
        address: AddressEntity? = null,
        locationResolution: LocationResolution? = null
    ) = originRepository.setUserLocation(
        location = origin,
        source = source,
        isLocationRequireApproval = isLocationRequireApproval,
        locationType = locationType,
        address = address,
        locationResolution = locationResolution
    )

    /**
     * Records where the map camera stands; the origin and destination selections are not changed.
     */
    fun updateCameraLocation(
        location: ViaLatLng?,
        source: SearchSource,
        isLocationRequireApproval: Boolean,
        locationType: LocationSource2?
    ) = cameraRepository.setUserLocation(
        location = location,
        source = source,
        isLocationRequireApproval = isLocationRequireApproval,
        locationType = locationType,
        address = null,
        locationResolution = null
    )

    /**
     * Both selections are read before clearAll so they survive the clear. They then go into the
     * opposite repositories through resetSelection, keeping each selection's approval flag and
     * resolution. For example, origin A and destination B becomes origin B and destination A.
     */
    fun swapSelections() {
        val originSelection = originSelection
        val destinationSelection = destinationSelection
        // Sets both states to null before the swapped values are written, so a collector may
        // observe the intermediate nulls.
        clearAll()
        originRepository.resetSelection(destinationSelection)
        destinationRepository.resetSelection(originSelection)
    }
}
