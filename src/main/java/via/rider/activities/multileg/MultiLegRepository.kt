/*
 * Wraps two callback-based network calls, a recurring-series ride cancellation and a multileg
 * proposal fetch, as suspend functions, and keeps two nullable leg flags as state flows.
 * Cancellation watches a LiveData resource until it reaches SUCCESS or ERROR, then resumes the
 * caller, and every emission it sees also clears both leg flags to null. The proposal fetch
 * resumes through two listener objects with an ApiResult, so API errors come back as Failure
 * values while failures in building or sending the request come back as exceptions. setLegFlags
 * sets both flags together, and an idle state from the shared trip state machine resets
 * viaFirstLeg to false.
 */
package via.rider.activities.multileg

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Observer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.network.ApiResult
import via.rider.frontend.request.CancelRecurringPrescheduledRideRequest
import via.rider.frontend.request.MultilegProposalRequest
import via.rider.frontend.response.CancelPrescheduledRecurringSeriesRideResponse
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.frontend.repository.core.NetworkBoundResource
import via.rider.infra.frontend.repository.core.NetworkResourceBinder
import via.rider.infra.frontend.repository.core.Resource
import via.rider.infra.frontend.repository.core.Status
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.states.idle.IdleState

@StabilityInferred(parameters = 0)
class MultiLegRepository {
    private val tripStateMachine: TripStateMachine = TripStateMachine.instance

    /**
     * Written only by setCanceledRideId, which a successful cancellation also calls with the
     * caller's string id.
     */
    private val canceledRideId = MutableStateFlow<String?>(null)
    /**
     * Null means unset; both flags are cleared to null on each cancellation emission and set
     * together by setLegFlags.
     */
    private val firstLegFinished = MutableStateFlow<Boolean?>(null)
    private val viaFirstLeg = MutableStateFlow<Boolean?>(null)

    init {
        // Collects on the main dispatcher for as long as the state flow emits; only IdleState has
        // an effect, and it touches only viaFirstLeg, leaving firstLegFinished unchanged.
        CoroutineScope(Dispatchers.Main).launch {
            tripStateMachine.stateFlow.collect { state ->
                if (state is IdleState) {
                    viaFirstLeg.value = false
                }
            }
        }
    }

    val viaFirstLegState: StateFlow<Boolean?>
        get() = viaFirstLeg

    val finishedState: StateFlow<Boolean?>
        get() = firstLegFinished

    /**
     * Suspends until the cancel resource emits SUCCESS or ERROR; rideId goes into the request,
     * while canceledRideId is never sent and is only stored after success.
     */
    suspend fun cancelPrescheduledRecurringSeriesRide(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        rideId: Long,
        canceledRideId: String?,
        cancellationReasonText: String?
    ): CancelPrescheduledRecurringSeriesRideResponse = suspendCoroutine { continuation ->
        val bound = CancelRideBoundResource(credentials, cityId, rideId, clientDetails, cancellationReasonText)
        val liveData = bound.asLiveData()
        // Removes itself after a terminal status so later emissions cannot resume the continuation
        // a second time; intermediate statuses fall through to else and keep it attached.
        val observer = object : Observer<Resource<CancelPrescheduledRecurringSeriesRideResponse>> {
            override fun onChanged(value: Resource<CancelPrescheduledRecurringSeriesRideResponse>) {
                when (value.status) {
                    Status.SUCCESS -> {
                        setCanceledRideId(canceledRideId)
                        liveData.removeObserver(this)
                        value.data?.let { continuation.resume(it) }
                    }

                    Status.ERROR -> {
                        value.error?.let {
                            continuation.resumeWithException(it)
                        }
                        liveData.removeObserver(this)
                    }

                    else -> {}
                }

                // Runs for every status, intermediate ones included, so both leg flags become null
                // on the first emission of any kind.
                viaFirstLeg.value = null
                firstLegFinished.value = null
            }
        }
        // observeForever needs no lifecycle owner, and LiveData requires it to be called on the
        // main thread.
        liveData.observeForever(observer)
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun fetchMultilegProposal(
        credentials: WhoAmI?,
        cityId: Long?,
        clientDetails: ClientInfo?,
        proposalId: String?,
        rideStatus: RideStatus?,
        requestLiveEta: Boolean
    ): ApiResult<MultilegProposalResponse> = suspendCoroutine { cont ->
        try {
            // rideStatus is sent as its enum constant name, or as null when absent.
            val request = MultilegProposalRequest(
                whoAmI = credentials,
                cityId = cityId,
                clientDetails = clientDetails,
                proposalId = proposalId,
                rideStatus = rideStatus?.name,
                requestLiveEta = requestLiveEta
            )
            // The coroutine is resumed later by one of these listeners, not when send returns.
            request.send(ProposalSuccessListener(cont), ProposalErrorListener(cont))
        } catch (e: Throwable) {
            // A throw while building or sending is logged and rethrown to the caller.
            ExceptionHandlerWrapper.getInstance().logException(e)
            cont.resumeWithException(e)
        }
    }

    /**
     * The two writes are separate, so a collector may see the first flag change before the second.
     */
    fun setLegFlags(isViaFirstLeg: Boolean, isFirstLegFinished: Boolean) {
        viaFirstLeg.value = isViaFirstLeg
        firstLegFinished.value = isFirstLegFinished
    }

    fun setCanceledRideId(canceledRideId: String?) {
        this.canceledRideId.value = canceledRideId
    }

    private class ProposalSuccessListener(
        private val continuation: Continuation<ApiResult<MultilegProposalResponse>>
    ) : ResponseListener<MultilegProposalResponse> {
        override fun onResponse(response: MultilegProposalResponse?) {
            onProposalResponse(response)
        }

        fun onProposalResponse(response: MultilegProposalResponse?) {
            // The !! requires a non-null response; a null one throws NullPointerException here
            // instead of resuming.
            continuation.resume(ApiResult.Success(response!!))
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private class ProposalErrorListener(
        private val continuation: Continuation<ApiResult<MultilegProposalResponse>>
    ) : ErrorListener {
        override fun onErrorResponse(error: APIError) {
            try {
                // A suspendCoroutine continuation throws IllegalStateException if it was already
                // resumed; the catch logs that or any other throw rather than letting it escape
                // the callback.
                continuation.resume(ApiResult.Failure(error))
            } catch (e: Throwable) {
                ExceptionHandlerWrapper.getInstance().logException(e)
            }
        }
    }

    private class CancelRideBoundResource(
        private val whoAmI: WhoAmI?,
        private val cityId: Long?,
        private val rideId: Long,
        private val clientInfo: ClientInfo?,
        private val cancellationReason: String?
    ) : NetworkBoundResource<CancelPrescheduledRecurringSeriesRideResponse>() {
        override fun getCancelWhenInactive(): Boolean = false

        override fun getNetworkBinder(): NetworkResourceBinder<CancelPrescheduledRecurringSeriesRideResponse> =
            CancelRideNetworkBinder(whoAmI, cityId, rideId, clientInfo, cancellationReason)

        private class CancelRideNetworkBinder(
            private val whoAmI: WhoAmI?,
            private val cityId: Long?,
            private val rideId: Long,
            private val clientInfo: ClientInfo?,
            private val cancellationReason: String?
        ) : NetworkResourceBinder<CancelPrescheduledRecurringSeriesRideResponse> {
            // Only the constructor values vary between calls; the false in fourth position and the
            // two trailing nulls are the same for every cancellation.
            override fun createCall() = CancelRecurringPrescheduledRideRequest(
                whoAmI,
                cityId,
                rideId,
                false,
                clientInfo,
                cancellationReason,
                null,
                null
            )
        }
    }
}
