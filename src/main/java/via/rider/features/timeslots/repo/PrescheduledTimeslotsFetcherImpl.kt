/*
 * Turns the listener-based GetPrescheduledTimeslotsRequest into a suspend call that fulfils the
 * PrescheduledTimeslotsFetcher contract. The caller stays suspended while the request is sent. The
 * response listener then resumes the caller with the response, or the error listener resumes it by
 * throwing the APIError.
 */
package via.rider.features.timeslots.repo

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.request.GetPrescheduledTimeslotsRequest
import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class PrescheduledTimeslotsFetcherImpl(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: DeviceInfo,
) : PrescheduledTimeslotsFetcher {
    override suspend fun fetchPrescheduledTimeslots(
        cityId: Long,
        originLatLng: ViaLatLng,
        destinationLatLng: ViaLatLng?,
        timeslotMethod: String?,
    ): PrescheduledTimeslotsResponse =
        suspendCoroutine { continuation ->
            GetPrescheduledTimeslotsRequest(
                credentialsRepository.credentials.orElse(null),
                cityId,
                clientUtil.createClientInfo(),
                originLatLng,
                destinationLatLng,
                timeslotMethod,
                PrescheduledTimeslotsResponseListener(continuation),
                PrescheduledTimeslotsErrorListener(continuation),
            ).send()
        }

    private class PrescheduledTimeslotsResponseListener(
        private val continuation: Continuation<PrescheduledTimeslotsResponse>,
    ) : ResponseListener<PrescheduledTimeslotsResponse> {
        /**
         * This response becomes the return value of fetchPrescheduledTimeslots.
         */
        override fun onResponse(response: PrescheduledTimeslotsResponse) {
            continuation.resume(response)
        }
    }

    private class PrescheduledTimeslotsErrorListener(
        private val continuation: Continuation<PrescheduledTimeslotsResponse>,
    ) : ErrorListener {
        /**
         * The APIError is thrown from fetchPrescheduledTimeslots at the caller's suspension point.
         */
        override fun onErrorResponse(e: APIError) {
            continuation.resumeWithException(e)
        }
    }
}
