package via.rider.features.subservices.usecase

import via.rider.account.data_manager.AccountDataSource
import via.rider.features.debug.settings.repository.DevSettingsRepository
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.logging.ViaLogger
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * Resolves the list of sub-service IDs that should be used.
 * Priority order:
 * 1. DevSettings (dev override) — only if it differs from the default value
 * 2. User selected sub service (SubServiceRepository)
 * 3. Server first item
 * 4. Mapped values from configs (all sub services in config)
 */
class SubServiceResolver(
    private val defaultDevOverrideSubService: String,
    private val accountManager: AccountDataSource,
    private val configurationRepository: LocalRiderConfigurationRepository,
    private val subServiceRepository: SubServiceRepository,
    private val devSettingsRepository: DevSettingsRepository,
) {
    private val logger = ViaLogger.getLogger(SubServiceResolver::class.java)

    private fun isDevOverrideApplicable(devOverrideSubService: String?): Boolean {
        // A null or empty override, or one equal to the injected default, counts as "not set", so
        // the default never masks the later steps.
        return devOverrideSubService?.isNotEmpty() == true && devOverrideSubService != defaultDevOverrideSubService
    }

    fun resolveSubServices(): List<String> {
        // The dev override value is read from the API base URL setting and returned as the
        // sub-service ID itself.
        val devOverrideSubService = devSettingsRepository.getApiBaseUrl()
        if (isDevOverrideApplicable(devOverrideSubService)) {// DevSettings — only when not the default value
            logger.debug("Using dev override sub service: $devOverrideSubService")
            // The non-null assertion holds because isDevOverrideApplicable already rejected null.
            return listOf(devOverrideSubService!!)
        }

        subServiceRepository.getSavedSubServiceId()?.let { userSelected ->
            logger.debug("Using user selected sub service: $userSelected")
            return listOf(userSelected)
        }

        val accountResponse: GetAccountResponse? = accountManager.data.value
        val activeSubServices = accountResponse?.activeSubServices

        if (activeSubServices?.isNotEmpty() == true) {
            logger.debug("Using first sub service in list: ${activeSubServices.mapNotNull { it.type }}")
            // Keeps only the first entry that has a type; entries with a null type are dropped
            // before indexing, so for types [null, "a", "b"] this returns ["a"].
            return activeSubServices.mapNotNull { it.type }.filterIndexed { index, _ ->
                index == 0
            }
        }

        // Step 4: Mapped values from configs (all sub services in config)
        logger.debug("Using all sub services")
        // Returns every configured sub-service value, or an empty list when the configuration map
        // or its sub-service config is missing.
        return configurationRepository.getAppConfigurationMap()?.subServiceConfig?.values?.toList()
            ?: emptyList()
    }
}
