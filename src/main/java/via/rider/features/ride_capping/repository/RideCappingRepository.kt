/*
 * Stores and looks up ride-capping store models, keyed by service id.
 */
package via.rider.features.ride_capping.repository

import via.rider.features.ride_capping.model.RideCappingStoreModel

interface RideCappingRepository {
    fun saveModel(model: RideCappingStoreModel)
    fun getModel(serviceId: String): RideCappingStoreModel?
}
