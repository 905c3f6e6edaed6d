/*
 * Persists ride-capping models through the base repository's object storage, keying each by rider
 * and service so different riders or services never share an entry.
 */
package via.rider.features.ride_capping.repository

import android.content.Context
import via.rider.features.ride_capping.model.RideCappingStoreModel
import via.rider.infra.repository.BaseRepository

internal class RideCappingRepositoryImpl(
    context: Context,
    private val riderId: Long
) : BaseRepository(context, providerName), RideCappingRepository {

    override fun saveModel(model: RideCappingStoreModel) {
        saveObject(buildSettingsKey(model.serviceId), model)
    }

    override fun getModel(serviceId: String) =
        getObject(
            buildSettingsKey(serviceId),
            RideCappingStoreModel::class.java
        )

    /**
     * For rider 42 and service "abc" this yields RIDE_CAPPING_SERVICE_SETTINGS__42_abc, so saving
     * and reading must both build the key here.
     */
    private fun buildSettingsKey(serviceId: String) =
        "RIDE_CAPPING_SERVICE_SETTINGS__${riderId}_$serviceId"

    companion object {
        private const val providerName = "via.rider.repository.RIDE_CAPPING_REPOSITORY"
    }
}
