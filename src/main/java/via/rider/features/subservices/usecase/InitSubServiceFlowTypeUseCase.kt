/*
 * Decides which sub-service selection flow the rider should go through, and may save a selection
 * along the way. determineFlowType first moves any legacy selection over through
 * LegacySubServiceUpgradeUseCase. With no more than one active sub-service, it selects that one
 * and returns None. Otherwise it compares the saved sub-service id with the sub-services available
 * at the user's location. When they don't match, it switches the selection and records a
 * SmartSelectorTriggered analytics event.
 */
package via.rider.features.subservices.usecase

import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.features.splash.usecase.SubServiceFlowType
import via.rider.features.subservices.analytics.SmartSelectorTriggered
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.rider.services.AccountSubServiceEntity
import via.rider.frontend.entity.rider.services.hasMultipleActiveSubServices
import via.rider.infra.logging.ViaLogger

class InitSubServiceFlowTypeUseCase(
    private val subServiceRepository: SubServiceRepository,
    private val legacySubServiceUpgradeUseCase: LegacySubServiceUpgradeUseCase,
    private val analyticsTracker: ConsentFilteredAnalyticsTracker,
) {
    private val logger: ViaLogger = ViaLogger.getLogger(InitSubServiceFlowTypeUseCase::class.java)
    /**
     * Selects only when the list has exactly one entry. An empty list, or an entry whose type is
     * null, leaves the repository unchanged.
     */
    private fun selectSingleSubService(activeSubService: List<AccountSubServiceEntity>) {
        if (activeSubService.size == 1) {
            activeSubService.firstOrNull()?.type?.let {
                subServiceRepository.selectSubService(it)
            }
        }
    }

    fun determineFlowType(
        subservicesInUserLocation: Set<String>,
        activeSubService: List<AccountSubServiceEntity>,
        userLocation: ViaLatLng?,
    ): SubServiceFlowType {
        logger.verbose("InitSubServiceFlowTypeUseCase invoked")
        // Runs before getSavedSubServiceId so that a migrated legacy choice counts as the current
        // selection.
        legacySubServiceUpgradeUseCase.upgradeLegacySubService()
        if (!activeSubService.hasMultipleActiveSubServices()) {
            selectSingleSubService(activeSubService)
            return SubServiceFlowType.None
        }
        val currentSelectedSubService = subServiceRepository.getSavedSubServiceId()
        logger.verbose("Current selected subservice: $currentSelectedSubService")

        // A missing location or an empty area set counts as unknown, so an existing saved id is
        // kept rather than replaced.
        val isLocationOrAreasEmpty = subservicesInUserLocation.isEmpty() || userLocation == null
        return when {
            currentSelectedSubService == null -> SubServiceFlowType.SubserviceManualSelection

            // Example: saved "A", areas {"B","C"} and a known location gives "B" (the set's first
            // element in iteration order), which is saved and returned as
            // SubServiceFirstItemSelected. A saved id that appears in the set, or an unknown
            // location, falls through to SubServiceAlreadySelected.
            !subservicesInUserLocation.contains(currentSelectedSubService) && !isLocationOrAreasEmpty -> {
                if (subservicesInUserLocation.isNotEmpty()) {
                    subServiceRepository.selectSubService(subservicesInUserLocation.first())
                    analyticsTracker.trackAnalyticsLog(
                        SmartSelectorTriggered(
                            userLocation,
                            activeSubService,
                        )
                    )
                    SubServiceFlowType.SubServiceFirstItemSelected
                } else {
                    SubServiceFlowType.None
                }
            }

            else -> SubServiceFlowType.SubServiceAlreadySelected
        }
    }
}
