/*
 * Wraps the held exception in ApiResult.Failure and passes it to onFailed when one is set; with no
 * onFailed, invoke just returns null.
 */
package via.rider.features.service_area.usecase

import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.ServiceAreaResponse

internal class GetPolygonsUseCaseRunOnCoroutineClosure1x1(
    private val onFailed: ((ApiResult.Failure<ServiceAreaResponse>) -> Unit)?,
    private val e: Exception
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? =
        onFailed?.invoke(ApiResult.Failure(e))
}
