/*
 * Turns callback-driven network requests into suspend functions. Each method builds a request with
 * the stored credentials, the current city id and fresh client info, attaches a response listener
 * and an error listener bound to the same continuation, and sends it from inside suspendCoroutine.
 * The caller stays suspended until one listener fires: a response resumes it with the result, and
 * an error resumes it by throwing the APIError. Each listener class is private and typed to one
 * response, so the three operations share no state beyond the injected collaborators.
 */
package via.rider.features.im_late.repo

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.collections.listOf

import via.rider.features.city.CityManager
import via.rider.frontend.entity.im_late.GetRideDetailsResponse
import via.rider.frontend.entity.im_late.GetRideDetailsRequest
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.request.CancelRecurringPrescheduledRideRequest
import via.rider.frontend.request.GetCancellationDetailsRequest
import via.rider.frontend.response.CancelPrescheduledRecurringSeriesRideResponse
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class ImLateRepositoryImpl(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: DeviceInfo,
    private val cityManager: CityManager
) : ImLateRepository {

    override suspend fun getCancellationDetails(
        rideSupplier: RideSupplier,
        rideId: Long
    ): GetCancellationDetailsResponse {
        // Credentials and city id may both be null here: an empty credentials Optional becomes
        // null, and a missing current city gives a null city id; the request is sent either way.
        return suspendCoroutine { continuation: Continuation<GetCancellationDetailsResponse> ->
            val request = GetCancellationDetailsRequest(
                credentialsRepository.credentials.orElse(null),
                cityManager.getCurrentCityInfo()?.cityId,
                rideId,
                clientUtil.createClientInfo(),
                rideSupplier,
                CancellationDetailsResponseListener(continuation),
                CancellationDetailsErrorListener(continuation))
            // Sending inside the block means the continuation exists before either listener can
            // fire; a continuation from suspendCoroutine may be resumed only once, so at most one
            // of the two listeners may call back.
            request.send()
        }
    }

    override suspend fun cancelPrescheduledRecurringSeriesRide(
        rideId: Long
    ): CancelPrescheduledRecurringSeriesRideResponse {
        // Apart from the extra false flag and the fixed RIDER_CANCEL_REASON, this request is built
        // the same way as the other two.
        return suspendCoroutine { continuation: Continuation<CancelPrescheduledRecurringSeriesRideResponse> ->
            val request = CancelRecurringPrescheduledRideRequest(
                credentialsRepository.credentials.orElse(null),
                cityManager.getCurrentCityInfo()?.cityId,
                rideId,
                false,
                clientUtil.createClientInfo(),
                RIDER_CANCEL_REASON,
                CancelPrescheduledSeriesResponseListener(continuation),
                CancelPrescheduledSeriesErrorListener(continuation)
            )

            request.send()
        }
    }

    override suspend fun getRideDetails(rideId: Long): GetRideDetailsResponse {
        // When the request errors, this call fails with the APIError thrown through
        // RideDetailsErrorListener.
        return suspendCoroutine {
            continuation: Continuation<GetRideDetailsResponse> ->
            val request = GetRideDetailsRequest(
                credentialsRepository.credentials.orElse(null),
                cityManager.getCurrentCityInfo()?.cityId,
                clientUtil.createClientInfo(),
                listOf(rideId), // list containing a single ride id
                RideDetailsResponseListener(continuation),
                RideDetailsErrorListener(continuation)
            )
            request.send()
        }
    }

    /**
     * The resume helper and onResponse do the same thing, and calling either after the
     * continuation has already resumed throws IllegalStateException.
     */
    private class CancelPrescheduledSeriesResponseListener(
        private val continuation: Continuation<CancelPrescheduledRecurringSeriesRideResponse>
    ) : ResponseListener<CancelPrescheduledRecurringSeriesRideResponse> {
        fun resume(resp: CancelPrescheduledRecurringSeriesRideResponse) {
            continuation.resumeWith(Result.success(resp))
        }

        override fun onResponse(response: CancelPrescheduledRecurringSeriesRideResponse) {
            resume(response)
        }
    }

    private class CancelPrescheduledSeriesErrorListener(
        private val continuation: Continuation<CancelPrescheduledRecurringSeriesRideResponse>
    ) : ErrorListener {
        override fun onErrorResponse(e: APIError?) {
            // The error becomes an exception thrown from the caller's suspended call, so callers
            // of cancelPrescheduledRecurringSeriesRide must be ready to catch APIError.
            continuation.resumeWithException(e!!)
        }
    }

    private class CancellationDetailsResponseListener(
        private val continuation: Continuation<GetCancellationDetailsResponse>
    ) : ResponseListener<GetCancellationDetailsResponse> {
        fun resume(resp: GetCancellationDetailsResponse) {
            continuation.resumeWith(Result.success(resp))
        }

        override fun onResponse(response: GetCancellationDetailsResponse) {
            resume(response)
        }
    }

    private class CancellationDetailsErrorListener(
        private val continuation: Continuation<GetCancellationDetailsResponse>
    ) : ErrorListener {
        override fun onErrorResponse(e: APIError?) {
            continuation.resumeWithException(e!!)
        }
    }

    private class RideDetailsResponseListener(
        private val continuation: Continuation<GetRideDetailsResponse>
    ) : ResponseListener<GetRideDetailsResponse> {
        fun resume(resp: GetRideDetailsResponse) {
            continuation.resumeWith(Result.success(resp))
        }

        override fun onResponse(response: GetRideDetailsResponse) {
            resume(response)
        }
    }

    private class RideDetailsErrorListener(
        private val continuation: Continuation<GetRideDetailsResponse>
    ) : ErrorListener {
        override fun onErrorResponse(e: APIError?) {
            continuation.resumeWithException(e!!)
        }
    }

    /**
     * Shared by every call to cancelPrescheduledRecurringSeriesRide, so all cancellations from
     * this repository send the same reason.
     */
    companion object {
        // Cancellation reason sent when cancelling the series ride
        private const val RIDER_CANCEL_REASON: String = "InterModal_2nd_leg_Rider_is_late"
    }
}
