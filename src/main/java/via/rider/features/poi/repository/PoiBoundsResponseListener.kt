/*
 * Resumes the coroutine suspended in PoiRepositoryImpl.fetchPois with the bounds request's result,
 * which may be null, handing it back as the call's value.
 */
package via.rider.features.poi.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.infra.frontend.listeners.ResponseListener

internal class PoiBoundsResponseListener(private val continuation: Continuation<GetPoiResponse?>) :
    ResponseListener<GetPoiResponse> {
    override fun onResponse(response: GetPoiResponse?) = continuation.resume(response)
}
