/*
 * Decides whether the app must update, should update or needs no update by comparing the running
 * version with the required and recommended versions from the loaded reader config. An unparsable
 * current version, a failed config load, missing toggles or a disabled toggle each yield
 * ForceUpdateNone. A recommended version is offered only until that same version has been stored
 * as shown.
 */
package via.rider.features.force_update.use_case

import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.force_update.model.ForceUpdateNone
import via.rider.features.force_update.model.ForceUpdateState
import via.rider.features.force_update.model.RecommendedForceUpdate
import via.rider.features.force_update.model.RequiredForceUpdate
import via.rider.features.force_update.repository.RecommendedVersionStore
import via.rider.infra.logging.ViaLogger
import via.rider.util.app_version.AppVersion

class GetForceUpdateStateUseCase(
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository,
    private val forceUpdateLocalRepository: RecommendedVersionStore,
    private val currentAppVersionString: String,
) {
    suspend fun execute(): ForceUpdateState {
        // If the injected version string can't be parsed, the check ends quietly with no update
        // instead of throwing.
        val currentAppVersion = AppVersion.parseOrNull(currentAppVersionString) ?: return ForceUpdateNone
        // A failed load becomes null here and ends the check with no update.
        val flexityReaderConfig = flexityReaderConfigRepository.loadConfig().getOrNull()
            ?: return ForceUpdateNone

        val featureToggles = flexityReaderConfig.growthBookFeatureToggles ?: return ForceUpdateNone
        // A null flag counts as disabled, the same as false.
        if (featureToggles.isForceUpdateEnabled != true) return ForceUpdateNone

        val settings = flexityReaderConfig.flexityReaderSettings
        // Missing settings or unparsable values leave these null, and that skips the matching
        // branch below.
        val requiredVersion = AppVersion.parseOrNull(settings?.requiredAppVersion)
        val recommendedVersion = AppVersion.parseOrNull(settings?.recommendedAppVersion)

        return determineForceUpdateState(
            requiredVersion = requiredVersion,
            recommendedVersion = recommendedVersion,
            shownRecommendedVersion = forceUpdateLocalRepository.loadRecommendedVersion(),
            currentAppVersion = currentAppVersion,
        ).also { logger.debug("Force update state is: $it") }
    }


    /**
     * Required takes priority: when both versions are newer than the current one, only
     * RequiredForceUpdate is returned, whatever was shown before.
     */
    private fun determineForceUpdateState(
        requiredVersion: AppVersion?,
        recommendedVersion: AppVersion?,
        shownRecommendedVersion: AppVersion?,
        currentAppVersion: AppVersion,
    ): ForceUpdateState {
        // True when the stored version equals the recommended one, so a dialog already viewed for
        // that exact version is not offered again; a different recommended version makes this
        // false.
        val recommendedShown = shownRecommendedVersion == recommendedVersion
        return when {
            requiredVersion != null && requiredVersion > currentAppVersion ->
                RequiredForceUpdate(requiredVersion).also { logger.debug("Force update is required") }
            recommendedVersion != null && recommendedVersion > currentAppVersion && !recommendedShown ->
                RecommendedForceUpdate(recommendedVersion).also { logger.debug("Force update is recommended") }
            else -> ForceUpdateNone.also { logger.debug("No force update") }
        }
    }

    companion object {
        private val logger = ViaLogger.getLogger(GetForceUpdateStateUseCase::class.java)
    }
}
