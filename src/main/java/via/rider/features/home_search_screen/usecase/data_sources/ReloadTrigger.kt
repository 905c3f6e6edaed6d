/*
 * Fires reload signals, exposed as a plain Flow, with no replay or buffer.
 */
package via.rider.features.home_search_screen.usecase.data_sources

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class ReloadTrigger {
    internal val trigger = MutableSharedFlow<Unit>()

    fun getTrigger(): Flow<Unit> = trigger

    suspend fun emitReload() {
        // With no subscriber the signal is dropped.
        trigger.emit(Unit)
    }
}
