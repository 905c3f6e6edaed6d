/*
 * Declares a contract for reading an environment name and an API base URL, either of which may be
 * null.
 */
package via.rider.features.debug.settings.repository

interface DevSettingsRepository {
    fun getEnvironmentName(): String?
    fun getApiBaseUrl(): String?
}
