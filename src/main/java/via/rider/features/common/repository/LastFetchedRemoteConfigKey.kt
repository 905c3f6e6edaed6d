package via.rider.features.common.repository

/**
 * Identifies a fetched configuration by city id and sub-service list. Data-class equality compares
 * both fields.
 */
internal data class LastFetchedRemoteConfigKey(val cityId: Long, val selectedSubService: List<String>)
