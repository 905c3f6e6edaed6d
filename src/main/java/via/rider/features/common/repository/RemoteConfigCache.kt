/*
 * A lookup hits only when the stored key equals the requested one by value and the stored response
 * is not null. Storing a null response makes the next lookups miss.
 */
package via.rider.features.common.repository

import via.rider.frontend.response.GetRiderConfigurationResponse

// Holds only the most recently fetched configuration together with its key.
internal class RemoteConfigCache {

    private var response: Pair<LastFetchedRemoteConfigKey?, GetRiderConfigurationResponse?> =
        Pair(null, null)

    fun store(key: LastFetchedRemoteConfigKey, response: GetRiderConfigurationResponse?) {
        this.response = Pair(key, response)
    }

    fun load(key: LastFetchedRemoteConfigKey): GetRiderConfigurationResponse? {
        val value = this.response
        // For example, after store(key(5, [a]), r), load(key(5, [a])) returns r. Both load(key(5,
        // [b])) and load(key(6, [a])) return null.
        return if (value.second != null && value.first == key) {
            value.second
        } else {
            null
        }
    }

}
