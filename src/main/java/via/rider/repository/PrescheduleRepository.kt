/*
 * Sends prescheduled-timeslot requests to the rider backend with the current credentials, city id
 * and client info, and tracks each pending request in ProposalsRepository.sSentRequests. Each
 * response and error callback first drops that tracking entry, then forwards to the caller's
 * listener. The suspend overload wraps the callback version in a cancellable coroutine, turning a
 * response into a return value and an error into a thrown exception.
 */
package via.rider.repository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityManager
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.request.GetPrescheduledTimeslotsMethodsRequest
import via.rider.frontend.request.GetPrescheduledTimeslotsRequest
import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse
import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.rider.frontend.request.RiderBaseRequest
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.util.DeviceInfo

class PrescheduleRepository(
    private val credentialsRepository: CredentialsRepository,
    private val cityManager: CityManager,
    private val clientUtil: DeviceInfo
) {
    /**
     * Read on every request, so a change in stored credentials applies to the next call; null when
     * none are stored.
     */
    private val credentials: WhoAmI?
        get() = credentialsRepository.credentials.orElse(null)

    /**
     * Requests the prescheduled timeslots for the given origin and destination.
     *
     * @param originLatLng            indicates the origin location.
     * @param destinationLatLng       indicates the destination location
     */
    fun requestTimeslots(
        originLatLng: ViaLatLng,
        destinationLatLng: ViaLatLng?,
        timeslotMethod: String?,
        listener: ResponseListener<PrescheduledTimeslotsResponse>,
        errorListener: ErrorListener
    ) {
        // The origin is required, but destination and timeslotMethod may be null and are passed
        // through unchanged.
        val request: RiderBaseRequest<*, *> = GetPrescheduledTimeslotsRequest(
            credentials,
            cityManager.getCityId(),
            clientUtil.createClientInfo(),
            originLatLng,
            destinationLatLng,
            timeslotMethod,
            ResponseListener<PrescheduledTimeslotsResponse> { response ->
                ProposalsRepository.sSentRequests.remove(GetPrescheduledTimeslotsRequest::class.java)
                // Because the entry is removed first, it is already gone when the caller's
                // listener runs.
                listener.onResponse(response)
            },
            ErrorListener { error: APIError? ->
                ProposalsRepository.sSentRequests.remove(GetPrescheduledTimeslotsRequest::class.java)
                errorListener.onErrorResponse(error)
            }
        )
        // The request is recorded only after send(); it is stored under the
        // GetPrescheduledTimeslotsRequest key, which the callbacks above remove.
        request.send()
        // Keyed by class, so a second call made before the first completes replaces the stored
        // request.
        ProposalsRepository.sSentRequests[GetPrescheduledTimeslotsRequest::class.java] = request
    }

    /**
     * Unlike requestTimeslots, the destination is required here and no timeslot method is sent.
     */
    fun requestTimeslotsMethods(
        originLatLng: ViaLatLng,
        destinationLatLng: ViaLatLng,
        listener: ResponseListener<PrescheduledTimeslotsMethodsResponse>,
        errorListener: ErrorListener
    ) {
        // Tracked and cleared under its own request class key, like the timeslots request.
        val request: RiderBaseRequest<*, *> = GetPrescheduledTimeslotsMethodsRequest(
            credentials,
            cityManager.getCityId(),
            clientUtil.createClientInfo(),
            originLatLng,
            destinationLatLng,
            ResponseListener<PrescheduledTimeslotsMethodsResponse> { response ->
                ProposalsRepository.sSentRequests.remove(GetPrescheduledTimeslotsMethodsRequest::class.java)
                listener.onResponse(response)
            },
            ErrorListener { error: APIError? ->
                ProposalsRepository.sSentRequests.remove(GetPrescheduledTimeslotsMethodsRequest::class.java)
                errorListener.onErrorResponse(error)
            }
        )
        request.send()
        ProposalsRepository.sSentRequests[GetPrescheduledTimeslotsMethodsRequest::class.java] = request
    }

    /**
     * Returns the response handed to the listener; an APIError reaching the error listener is
     * thrown from this call instead.
     */
    suspend fun requestTimeslots(
        originLatLng: ViaLatLng,
        destinationLatLng: ViaLatLng?,
        timeslotMethod: String?
    ): PrescheduledTimeslotsResponse {
        // If the coroutine is cancelled first, the cancellable continuation ignores the later
        // resume.
        return suspendCancellableCoroutine { continuation: CancellableContinuation<PrescheduledTimeslotsResponse> ->
            requestTimeslots(
                originLatLng,
                destinationLatLng,
                timeslotMethod,
                { value -> continuation.resume(value) },
                { reason: APIError -> continuation.resumeWithException(reason) })
        }
    }
}
