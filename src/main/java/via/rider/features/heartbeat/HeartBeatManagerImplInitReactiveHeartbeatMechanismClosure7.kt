/*
 * Sends each built heartbeat request. On success it caches and broadcasts the response and records
 * the send time; on failure it passes the error to the info repository.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.request.body.LocationUpdateRequest

/**
 * Sends every collected heartbeat request and dispatches the outcome.
 */
internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismClosure7(
    private val impl: HeartBeatManagerImpl
) : FlowCollector<LocationUpdateRequest> {

    override suspend fun emit(value: LocationUpdateRequest) {
        HeartBeatManagerImpl.logger.info("Sending heartbeat")
        // lastRequestBody holds the body only while this send is in progress, which is why both
        // result branches reset it to null.
        impl.lastRequestBody = value
        val result = impl.sendHeartBeatRequest(value)
        result.onSuccess { response ->
            impl.lastRequestBody = null
            impl.responseCache.push(response)
            impl.responseFlow.tryEmit(response)
            impl.lastHeartBeatTime = System.currentTimeMillis()
        }
        result.onFailure { error ->
            impl.lastRequestBody = null
            impl.heartbeatInfoRepository.reportError(error)
        }
    }
}
