package via.rider.features.live_activity.usecase

import kotlinx.coroutines.runBlocking
import via.rider.features.flexity_reader.FlexityReaderConfigRepository

class LiveActivityAvailability(
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository
) {

    /**
     * The live-activity toggle of the cached remote config; off when no config is cached or the
     * toggle is absent.
     */
    fun isEnabled(): Boolean {
        return runBlocking {
            flexityReaderConfigRepository.loadCachedConfig()?.growthBookFeatureToggles?.isLiveActivityEnabled
        } ?: false
    }
}
