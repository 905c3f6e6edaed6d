/*
 * Writes a ride proposal's ride info and its origin and destination addresses into
 * RideInfoRepository.
 */
package via.rider.activities.searchingfordriver.usecase

import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.model.AddressEntity
import via.rider.repository.RideInfoRepository

class RideInfoSaver(
    private val rideInfoRepository: RideInfoRepository
) {

    fun saveRideInfoAndAddresses(
        originAddress: AddressEntity?,
        destinationAddress: AddressEntity?,
        rideProposalContainer: RideProposalContainer?
    ) {
        // A null container or proposal passes null ride info to the repository.
        rideInfoRepository.save(rideProposalContainer?.proposal?.rideInfo)
        // Each address prefers its proposal form and falls back to its default form. A null entity
        // passes null.
        rideInfoRepository.setOriginAddress(originAddress?.proposalAddress ?: originAddress?.defaultAddress)
        rideInfoRepository.setDestinationAddress(destinationAddress?.proposalAddress ?: destinationAddress?.defaultAddress)
    }
}
