/*
 * Remembers the last visible ride capping banner state in the holder, and saves it later when a
 * constants state arrives with shouldStore set. On that store path, the remembered state's
 * sub-service id and rider constraint become a store model and are saved through the repository.
 * The holder is then cleared. A visible state must be remembered before a store request, or there
 * is nothing to save.
 */
package via.rider.features.ride_capping.usecase

import via.rider.features.ride_capping.model.RideCappingBannerStateConstants
import via.rider.features.ride_capping.model.RideCappingBannerStateVisible
import via.rider.features.ride_capping.model.RideCappingStateBase
import via.rider.features.ride_capping.model.RideCappingStoreModel
import via.rider.features.ride_capping.repository.RideCappingRepository
import via.rider.features.ride_capping.usecase.data_source.RideCappingBannerStateHolder
import via.rider.infra.logging.ViaLogger

class RideCappingBannerStateHandler(
    private val rideCappingRepository: RideCappingRepository,
    /**
     * Holds the last visible banner state until it is stored
     */
    private val rideCappingBannerVisibleFlowDataSource: RideCappingBannerStateHolder,
) {
    fun handleBannerState(
        riderBannerState: RideCappingStateBase?,
        shouldStore: Boolean
    ) {
        if (
            riderBannerState is RideCappingBannerStateConstants
            && shouldStore
        ) {
            logger.debug("Store ${riderBannerState::class.java}")
            // If no visible state has been remembered, nothing is saved and the holder stays as it
            // is.
            rideCappingBannerVisibleFlowDataSource.state.value?.let {
                val rideCapping = RideCappingStoreModel(
                    serviceId = it.subServiceId,
                    constraint = it.riderConstraint
                )
                rideCappingRepository.saveModel(rideCapping)
                // Clearing the holder after saving means a repeated store request saves nothing
                // until a new visible state is remembered.
                rideCappingBannerVisibleFlowDataSource.setState(null)
            }
        } else if (riderBannerState is RideCappingBannerStateVisible) {
            logger.debug("Remember ${riderBannerState::class.java}, shouldStore == $shouldStore")
            rideCappingBannerVisibleFlowDataSource.setState(riderBannerState)
        }
        logger.debug("Skip ${riderBannerState?.let { it::class.java }}, shouldStore == $shouldStore")
    }

    companion object {
        private val logger = ViaLogger.getLogger(RideCappingBannerStateHandler::class.java)
    }
}
