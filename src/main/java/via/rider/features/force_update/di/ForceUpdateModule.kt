/*
 * Wires up the update feature by returning a ForceUpdateRepository that callers see only as a
 * RecommendedVersionStore.
 */
package via.rider.features.force_update.di

import via.rider.ViaRiderApplication
import via.rider.features.force_update.repository.ForceUpdateRepository
import via.rider.features.force_update.repository.RecommendedVersionStore

class ForceUpdateModule {

    fun createForceUpdateRepository(
        application: ViaRiderApplication,
    ): RecommendedVersionStore = ForceUpdateRepository(application)
}
