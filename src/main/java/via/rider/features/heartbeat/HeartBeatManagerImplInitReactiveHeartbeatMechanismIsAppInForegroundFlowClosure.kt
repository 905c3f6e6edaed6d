package via.rider.features.heartbeat

import java.util.concurrent.atomic.AtomicReference

/**
 * Any change of the foreground state makes the next request high priority.
 */
internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismIsAppInForegroundFlowClosure(
    private val isHighPriorityRequest: AtomicReference<Boolean?>
) : suspend (Boolean) -> Unit {

    /**
     * The value itself is ignored: going to background or foreground both set high priority.
     */
    override suspend fun invoke(isAppInForeground: Boolean) {
        isHighPriorityRequest.set(true)
    }
}
