/*
 * Builds the history repository behind the RideHistoryRepository2 type by passing the application
 * context, history API, credentials repository and sub-service repository straight to the
 * RideHistoryRepository constructor.
 */
package via.rider.features.history

import android.app.Application
import via.rider.features.history.list.data.RideHistoryRepository
import via.rider.features.history.list.domain.RideHistoryRepository2
import via.rider.features.history.networking.RideHistoryApi
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.repository.CredentialsRepository

class RideHistoryRepositoryProvider {
    fun createRideHistoryRepository(
        appContext: Application,
        rideHistoryApi: RideHistoryApi,
        credentialsRepository: CredentialsRepository,
        subServiceRepository: SubServiceRepository,
        ): RideHistoryRepository2 {
        // Each call creates a new instance and nothing is cached, so callers that need one shared
        // repository must keep the returned object.
        return RideHistoryRepository(
            appContext = appContext,
            rideHistoryApi = rideHistoryApi,
            credentialsRepository = credentialsRepository,
            subServiceRepository = subServiceRepository,
        )
    }
}
