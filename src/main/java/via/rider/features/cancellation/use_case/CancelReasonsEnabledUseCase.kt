/*
 * Decides from locally stored rider configuration whether to enable ride cancellation reasons. It
 * reads a per-sub-service flexity config and falls back to the "default" entry.
 */
package via.rider.features.cancellation.use_case

import via.rider.repository.LocalRiderConfigurationRepository

class CancelReasonsEnabledUseCase(
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository
) {

    fun isEnabled(): Boolean {
        return isEnabledForSubService()
    }

    fun isEnabledForSubService(subServiceKey: String = "default"): Boolean {
        val flexityConfigurations = localRiderConfigurationRepository.flexityConfigurationsPerSubService
        val perSubserviceConfig = flexityConfigurations?.get(subServiceKey)
        

        // A missing sub-service entry falls back to "default". For example, key "x" with only a
        // "default" entry uses the default's flag.
        val flexityConfig = if (flexityConfigurations == null || perSubserviceConfig == null) {
            flexityConfigurations?.get("default")
        } else {
            perSubserviceConfig
        }
        
        // A null configuration map yields false.
        return flexityConfigurations != null && flexityConfig?.enableRideCancellationReasons == true
    }
}
