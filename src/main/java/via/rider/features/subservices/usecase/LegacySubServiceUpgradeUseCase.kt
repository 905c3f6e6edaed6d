/*
 * Copies a sub-service chosen through the older SelectedSubServiceRepository into
 * SubServiceRepository, then clears the old store so the same value is not migrated again.
 */
package via.rider.features.subservices.usecase

import via.rider.features.subservices.repository.SelectedSubServiceRepository
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.infra.logging.ViaLogger

class LegacySubServiceUpgradeUseCase(
    private val legacySubServiceSelectorRepository: SelectedSubServiceRepository,
    private val subServiceRepository: SubServiceRepository,
) {
    private val logger: ViaLogger = ViaLogger.getLogger(LegacySubServiceUpgradeUseCase::class.java)

    /**
     * Returns Unit whenever a legacy entry existed, even when its type was null and nothing was
     * copied, and returns null otherwise. The legacy entry is cleared in both cases.
     */
    fun upgradeLegacySubService(): Unit? {
        val legacySubService = legacySubServiceSelectorRepository.getSelectedSubService()
        if (legacySubService != null) {
            logger.verbose("Found legacy subservice, upgrading to new subservice selector")
            legacySubService.type?.let {
                logger.verbose("Setting selected subservice to $it")
                subServiceRepository.selectSubService(it)
            }
            logger.verbose("Resetting legacy subservice")
            legacySubServiceSelectorRepository.clearSelectedSubService()
            return Unit
        }
        return null
    }
}
