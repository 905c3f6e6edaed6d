/*
 * Relays logout execution status through one shared flow: collectors subscribe through
 * getStatusFlow, and emitStatus pushes each update.
 */
package via.rider.account.data_manager

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import via.rider.account.use_case.LogoutExecutionStatus

/**
 * Broadcasts logout execution status to its collectors.
 */
class LogoutStatusEmitter {
    /**
     * With no replay or buffer, emit suspends until every current collector takes the value. A
     * value emitted while nothing is collecting is lost.
     */
    private val statusFlow = MutableSharedFlow<LogoutExecutionStatus>()

    fun getStatusFlow(): SharedFlow<LogoutExecutionStatus> = statusFlow

    suspend fun emitStatus(status: LogoutExecutionStatus) = statusFlow.emit(status)
}
