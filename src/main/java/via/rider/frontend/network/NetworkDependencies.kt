/*
 * Groups the credentials repository, device info and city manager into one object handed out by
 * NetworkingProvider.
 */
package via.rider.frontend.network

import via.rider.features.city.CityManager
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class NetworkDependencies (
    val credentialsRepository: CredentialsRepository,
    val clientUtil: DeviceInfo,
    val cityRepository: CityManager,
)
