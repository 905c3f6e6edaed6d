package via.rider.features.force_update.repository

import via.rider.util.app_version.AppVersion

/**
 * Thin abstraction over the storage of the recommended app version.
 */
interface RecommendedVersionStore {
    fun storeRecommendedVersion(version: AppVersion)
    /**
     * Returns null when no version is available.
     */
    fun loadRecommendedVersion(): AppVersion?
}
