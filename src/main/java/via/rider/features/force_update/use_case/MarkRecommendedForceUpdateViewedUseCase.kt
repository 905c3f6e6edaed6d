/*
 * Records that the rider has seen a recommended-update dialog. The stored version makes
 * GetForceUpdateStateUseCase return no recommended update for that same version afterward, and the
 * published dialog model is cleared.
 */
package via.rider.features.force_update.use_case

import via.rider.features.force_update.model.RecommendedForceUpdate
import via.rider.features.force_update.repository.RecommendedVersionStore
import via.rider.features.force_update.use_case.data_source.ForceUpdateDialogDataSource
import via.rider.infra.logging.ViaLogger

class MarkRecommendedForceUpdateViewedUseCase(
    private val forceUpdateLocalRepository: RecommendedVersionStore,
    private val forceUpdateDialogDataSource: ForceUpdateDialogDataSource
) {
    fun markRecommendedUpdateViewed(recommendedForceUpdate: RecommendedForceUpdate) {
        forceUpdateLocalRepository.storeRecommendedVersion(recommendedForceUpdate.recommendedVersion)
        logger.debug("Saved recommended force update dialog viewed")
        // Publishing null lets ShowForceUpdateDialogUseCase allow deeplinks again and enqueue no
        // dialog.
        forceUpdateDialogDataSource.publishDialogModel(forceUpdateDialogModel = null)
    }
    companion object{
        private val logger = ViaLogger.getLogger(MarkRecommendedForceUpdateViewedUseCase::class.java)
    }
}
