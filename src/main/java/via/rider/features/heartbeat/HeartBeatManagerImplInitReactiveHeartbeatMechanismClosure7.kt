package via.rider.features.heartbeat

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.request.body.HeartBeatRequestBody

/**
 * Sends every collected heartbeat request and dispatches the outcome.
 */
internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismClosure7(
    private val impl: HeartBeatManagerImpl
) : FlowCollector<HeartBeatRequestBody> {

    override suspend fun emit(value: HeartBeatRequestBody) {
        HeartBeatManagerImpl.logger.info("Sending heartbeat")
        // The request is kept as pending until it succeeds or fails, so other code can see one is
        // in flight.
        impl.pendingHeartBeatRequest = value
        val result = impl.executeHeartBeatRequest(value)
        result.onSuccess { response ->
            impl.pendingHeartBeatRequest = null
            impl.heartBeatResponseHandler.handleResponse(response)
            impl.heartBeatResponseListener.onHeartBeatResponse(response)
            // The timestamp is taken only after the response was handled, and only on success.
            impl.lastHeartBeatTimestamp = System.currentTimeMillis()
        }
        result.onFailure { error ->
            impl.pendingHeartBeatRequest = null
            impl.heartBeatManager.reportError(error)
        }
    }
}
