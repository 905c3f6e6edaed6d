/*
 * Builds the late-rider model for a booked multileg proposal, taking pickup and destination from
 * the proposal's legs first and falling back to the heartbeat state's locations. The pickup comes
 * from the last non-walking leg before the first VIA leg, and the destination from the last leg.
 * Nothing is returned unless a ride id and both locations resolve.
 */
package via.rider.features.im_late.mapper

import via.rider.activities.multileg.MultiLegType
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.im_late.models.ImLateDataModel
import via.rider.frontend.entity.location.EnteredLocation
import via.rider.frontend.entity.location.UserVisibleLocation
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.repository.LocalFeatureToggleRepository

class BookedProposalMapper(
    private val heartbeatInfoRepository: HeartBeatManager,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository
) {

    private fun getFirstLegLocation(response: MultilegProposalResponse): EnteredLocation? {
        val legs = response.legs ?: emptyList()
        val firstLeg = legs.lastOrNull()
        // Only a last leg that has both a drop-off point and a non-empty title qualifies; a
        // missing or empty leg list yields null.
        return if (firstLeg?.dropoffLatLng != null && !firstLeg.destinationTitle.isNullOrEmpty()) {
            EnteredLocation(firstLeg.dropoffLatLng!!,
                "", firstLeg.destinationTitle!!, "", false)
        } else {
            null
        }
    }

    private fun getPreViaLegLocation(response: MultilegProposalResponse): EnteredLocation? {
        val legs = response.legs ?: emptyList()
        // Only the first VIA leg counts; with no VIA leg the pickup falls back to the heartbeat
        // location.
        val viaIndex = legs.indexOfFirst { leg -> leg.type == MultiLegType.VIA.type  }
        if (viaIndex == -1) return null

        // subList excludes the VIA leg itself: legs [WALKING, X, WALKING, VIA, Y] give viaIndex 3,
        // so indices 0..2 are scanned and X, the last leg that is neither WALKING nor VIA,
        // supplies the drop-off; a VIA at index 0 leaves an empty list and null.
        val preViaLegs = legs.subList(0, viaIndex)
        val lastIntermodalLeg = preViaLegs.lastOrNull { leg ->
            leg.type != MultiLegType.WALKING.type && leg.type != MultiLegType.VIA.type
        }

        return if (lastIntermodalLeg?.dropoffLatLng != null &&
            !lastIntermodalLeg.destinationTitle.isNullOrEmpty()) {
            EnteredLocation(lastIntermodalLeg.dropoffLatLng!!,
                "", lastIntermodalLeg.destinationTitle!!, "", false
            )
        } else {
            null
        }
    }

    private fun UserVisibleLocation.toEnteredLocation(): EnteredLocation? {
        val latlng = this.latlng ?: return null
        val shortDescription = this.shortDescription ?: return null

        return EnteredLocation(latlng, "", shortDescription, "", false)
    }

    fun toBookedProposal(response: MultilegProposalResponse): ImLateDataModel? {
        val rideId = response.rideId ?: return null
        // Read once so both fallbacks and the proposal UUID come from the same state object.
        val heartbeatInfo = heartbeatInfoRepository.state

        val pickupLocation = getPreViaLegLocation(response) ?: heartbeatInfo.pickupLocation?.toEnteredLocation()
        // The last leg's drop-off takes priority over the heartbeat drop-off.
        val destinationLocation = getFirstLegLocation(response) ?: heartbeatInfo.dropoffLocation?.toEnteredLocation()

        // Either location failing both sources yields null, so the model is never built with a
        // partial route.
        if (pickupLocation == null || destinationLocation == null) {
            return null
        }

        // The supplier is fixed to VIA, and the proposal UUID stays null when the heartbeat has no
        // intermodal data.
        return ImLateDataModel(
            rideId = rideId,
            rideSupplier = RideSupplier.VIA,
            pickup = pickupLocation,
            destination = destinationLocation,
            proposalUuid = heartbeatInfo.interModalData?.proposalUUID,
            blockOnDemandBooking = localFeatureToggleRepository.shouldBlockOnDemandBooking(),
        )
    }
}
