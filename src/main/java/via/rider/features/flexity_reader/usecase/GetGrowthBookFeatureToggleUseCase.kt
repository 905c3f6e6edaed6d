package via.rider.features.flexity_reader.usecase

import kotlinx.coroutines.runBlocking
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.flexity_reader.GrowthBookFeatureToggles

class GetGrowthBookFeatureToggleUseCase(
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository
) {
    /**
     * Blocks the calling thread until the config loads; avoid calling the synchronous toggle
     * getters on the main thread.
     */
    private fun <T> checkFeatureToggleBlocking(defaultValue: T, func: GrowthBookFeatureToggles.() -> T?): T {
        return runBlocking {
            checkFeatureToggle(defaultValue = defaultValue, func = func)
        }
    }

    // Falls back to defaultValue when the config can't be loaded or the toggle is unset.
    suspend fun <T> checkFeatureToggle(defaultValue: T, func: GrowthBookFeatureToggles.() -> T?): T {
        // Also swallows exceptions thrown by loadConfig or the toggle lambda, so failures yield
        // defaultValue rather than propagating.
        return runCatching {
            flexityReaderConfigRepository.loadConfig().getOrNull()?.growthBookFeatureToggles?.func()
        }.getOrNull() ?: defaultValue
    }

    fun isRecaptchaEnabled(): Boolean {
        return checkFeatureToggleBlocking(defaultValue = false) { isRecaptchaEnabled }
    }

    fun isRecurringIntermodalEnabled(): Boolean {
        return checkFeatureToggleBlocking(defaultValue = false) { enableRecurringInIntegratedTransit }
    }

    /**
     * Defaults to true, unlike the other toggles, so an unavailable config keeps the steps
     * removed.
     */
    fun isRemoveBookingFlowStepsFromStateMachine(): Boolean {
        return checkFeatureToggleBlocking(defaultValue = true) { removeBookingFlowStepsFromStateMachine }
    }

    /**
     * Reads only the stored config: the request interceptor asks for this while loadConfig, which
     * holds its lock across its own request, may be waiting on that very request.
     */
    fun getAppIdOverride(): String? {
        return runBlocking { flexityReaderConfigRepository.loadCachedConfig() }?.growthBookFeatureToggles?.appIdOverride
    }
}
