/*
 * Fires refresh signals on a shared flow with no replay or buffer.
 */
package via.rider.features.home_search_screen.usecase.data_sources

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class RefreshTrigger {
    internal val trigger = MutableSharedFlow<Unit>()

    fun getTrigger(): SharedFlow<Unit> = trigger
    /**
     * Suspends until every current subscriber takes it, and is lost if none exist.
     */
    suspend fun emitRefresh() { trigger.emit(Unit) }
}
