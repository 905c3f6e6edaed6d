/*
 * Passes a failed POI search request from PoiRepositoryImpl.searchPois to the waiting coroutine,
 * where resumeWithException rethrows the APIError at the suspension point.
 */
package via.rider.features.poi.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener

internal class PoiQueryErrorListener(private val continuation: Continuation<GetPoiResponse?>) :
    ErrorListener {
    override fun onErrorResponse(e: APIError) = continuation.resumeWithException(e)
}
