/*
 * Implements the dev settings contract by returning null for both the environment name and the API
 * base URL on every call.
 */
package via.rider.features.debug.settings.repository

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class DevSettingsRepositoryImpl : DevSettingsRepository {
    override fun getEnvironmentName(): String? = null
    override fun getApiBaseUrl(): String? = null
}
