package via.rider.features.live_activity.usecase

import via.rider.features.flexity_reader.FlexityReaderConfigRepository

class LiveActivityAvailability(
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository
) {

    /**
     * Always reports disabled; the injected repository is not consulted.
     */
    fun isEnabled(): Boolean {
        return false
    }
}
