/*
 * Loads service-area data through a response closure on Dispatchers.IO, then passes a non-null
 * response to onSuccess, or a null one as Failure(null) to onFailed. Exceptions from the load or
 * from either callback go, with onFailed, to a closure run on Dispatchers.Main.
 */
package via.rider.features.service_area.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.ServiceAreaResponse

/**
 * Loads the service area on [Dispatchers.IO] and reports the result.
 * An exception is handed to [onFailed] on [Dispatchers.Main].
 */
internal class GetPolygonsUseCaseRunOnCoroutineClosure(
    private val onSuccess: ((ApiResult.Success<ServiceAreaResponse>) -> Unit)?,
    private val onFailed: ((ApiResult.Failure<ServiceAreaResponse>) -> Unit)?,
    private val getPolygonsUseCase: GetPolygonsUseCase,
    private val forceNetwork: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response =
            try {
                withContext(
                    Dispatchers.IO,
                    GetPolygonsUseCaseRunOnCoroutineResponseClosure1x1(getPolygonsUseCase, forceNetwork),
                )
            } catch (e: Exception) {
                withContext(Dispatchers.Main, GetPolygonsUseCaseRunOnCoroutineClosure1x1(onFailed, e))
                // No response exists after a failed load, so returning here skips the success
                // branch.
                return
            }

        try {
            // These callbacks run in the caller's coroutine context, not on Main.
            if (response != null) {
                onSuccess?.invoke(ApiResult.Success(response))
            } else {
                onFailed?.invoke(ApiResult.Failure(null))
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown by onSuccess or onFailed itself.
            withContext(Dispatchers.Main, GetPolygonsUseCaseRunOnCoroutineClosure1x1(onFailed, e))
        }
    }
}
