/*
 * A suspending block that calls getFromNetworkOrRecentCache on the held use case with the stored
 * forceNetwork flag and returns its response or null; the scope argument is not used.
 */
package via.rider.features.service_area.usecase

import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.response.ServiceAreaResponse

internal class GetPolygonsUseCaseRunOnCoroutineResponseClosure1x1(
    private val getPolygonsUseCase: GetPolygonsUseCase,
    private val forceNetwork: Boolean
) : suspend (CoroutineScope) -> ServiceAreaResponse? {

    override suspend fun invoke(scope: CoroutineScope): ServiceAreaResponse? =
        getPolygonsUseCase.getFromNetworkOrRecentCache(forceNetwork = forceNetwork)
}
