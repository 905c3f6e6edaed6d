/*
 * Looks up the supported timeslot methods and booking types for a trip and publishes them through
 * StateFlows. fetchTimeslotMethods cancels any running lookup, then launches
 * requestTimeslotMethods on the IO dispatcher. On success, the request's listeners write the
 * result to timeslotMethods, pass the methods and booking types on to
 * PreschedulingTimeslotsRepository, and update bookingTypes. On failure, the error is stored as a
 * failed Result, the loading flag is raised, and the exception handler logs the error. Listeners
 * of a cancelled lookup resume without touching any flow, so only the newest lookup publishes.
 */
package via.rider.features.timeslots.repo

import kotlin.Result
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.frontend.request.GetPrescheduledTimeslotsMethodsRequest
import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.util.DeviceInfo

class TimeslotMethodsRepositoryImpl(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: DeviceInfo,
    private val preschedulingTimeslotsRepository: PreschedulingTimeslotsRepository,
) : TimeslotMethodsRepository {
    /**
     * Set to true by requestRefresh, by setBookingTypes and by a failed lookup.
     */
    private val _loading = MutableStateFlow(false)
    override val loading: StateFlow<Boolean> = _loading

    private val bookingTypes = MutableStateFlow<List<BookingTypeEnum>>(emptyList())
    override val bookingTypesFlow = bookingTypes

    override fun requestRefresh() {
        _loading.value = true
    }

    /**
     * Each answered lookup replaces this value with Result.success or Result.failure.
     */
    private val _timeslotMethods = MutableStateFlow<Result<PrescheduledTimeslotsMethodsResponse>?>(null)
    override val timeslotMethods: StateFlow<Result<PrescheduledTimeslotsMethodsResponse>?>
        get() = _timeslotMethods

    /**
     * A new Job() starts out active, so the first fetch cancels this placeholder before launching.
     */
    private var job: Job = Job()

    override fun fetchTimeslotMethods(
        cityId: Long,
        originLatLng: ViaLatLng,
        destinationLatLng: ViaLatLng?,
    ) {
        // Only one fetch runs at a time; a newer request replaces the running one.
        if (job.isActive) {
            job.cancel()
        }
        // Each call builds its own scope. An APIError thrown out of requestTimeslotMethods ends
        // the launched coroutine and reaches TimeslotsExceptionHandler, which only logs it.
        val scope = CoroutineScope(Dispatchers.IO + TimeslotsExceptionHandler())
        job =
            scope.launch {
                requestTimeslotMethods(cityId, originLatLng, destinationLatLng)
            }
    }

    override fun setBookingTypes(listOf: List<BookingTypeEnum>) {
        this.bookingTypes.value = listOf
        // This method is also reached from a successful lookup, so each success raises the loading
        // flag.
        _loading.value = true
    }

    private class TimeslotsExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            // Logs the failure; the launched job then ends without a retry.
            logger.warning("Error while fetching timeslot methods", exception)
        }
    }

    /**
     * suspendCoroutine is not cancellable: cancelling the job does not stop the request, but its
     * listeners only resume without updating the flows when it answers.
     */
    suspend fun requestTimeslotMethods(
        cityId: Long,
        originLatLng: ViaLatLng,
        destinationLatLng: ViaLatLng?,
    ): PrescheduledTimeslotsMethodsResponse {
        // Captured before suspending, so the listeners, which run when the request answers, can
        // check whether this lookup was cancelled in the meantime.
        val requestJob = coroutineContext[Job]
        return suspendCoroutine { continuation ->
        GetPrescheduledTimeslotsMethodsRequest(
            credentialsRepository.credentials.orElse(null),
            cityId,
            clientUtil.createClientInfo(),
            originLatLng,
            destinationLatLng,
            object : ResponseListener<PrescheduledTimeslotsMethodsResponse> {
                override fun onResponse(response: PrescheduledTimeslotsMethodsResponse) {
                    // Example: lookup A is running when fetchTimeslotMethods starts lookup B,
                    // which cancels A. When A answers, this branch resumes A without writing
                    // anything, so A cannot overwrite B's result.
                    if (requestJob?.isCancelled == true) {
                        continuation.resume(response)
                        return
                    }
                    _timeslotMethods.value = Result.success(response)
                    preschedulingTimeslotsRepository.setSupportedTimeslotMethods(
                        response.supportedTimeslotsMethods,
                    )
                    preschedulingTimeslotsRepository.setBookingTypes(response.bookingTypes)
                    // A null bookingTypes becomes an empty list here, while the prescheduling
                    // repository above receives it unchanged.
                    setBookingTypes(response.bookingTypes ?: listOf())

                    continuation.resume(response)
                }
            },
            object : ErrorListener {
                override fun onErrorResponse(e: APIError) {
                    if (requestJob?.isCancelled == true) {
                        continuation.resumeWithException(e)
                        return
                    }
                    // The failure is published first. resumeWithException then hands the APIError
                    // to the suspended coroutine, and requestRefresh raises the loading flag.
                    _timeslotMethods.value = Result.failure(e)
                    continuation.resumeWithException(e)
                    requestRefresh()
                }
            },
        ).send()
        }
    }

    companion object {
        /**
         * The logger is tagged with the interface class, not the implementation.
         */
        private val logger = ViaLogger.getLogger(TimeslotMethodsRepository::class.java)
    }
}
