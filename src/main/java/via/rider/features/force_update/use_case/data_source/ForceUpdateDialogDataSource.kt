/*
 * Keeps the latest force-update dialog model, or null, in a shared flow that publishDialogModel
 * writes and forceUpdateEvents exposes read-only, so a late collector still gets the last value.
 */
package via.rider.features.force_update.use_case.data_source

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import via.rider.features.force_update.model.ForceUpdateDialogModel
import via.rider.infra.logging.ViaLogger

class ForceUpdateDialogDataSource {
    private val logger = ViaLogger.getLogger(ForceUpdateDialogDataSource::class.java)

    /**
     * Replay 1 with DROP_OLDEST makes tryEmit always succeed, with a newer model replacing the
     * buffered one.
     */
    internal val dialogEvents = MutableSharedFlow<ForceUpdateDialogModel?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val forceUpdateEvents: Flow<ForceUpdateDialogModel?>
        get() = dialogEvents

    fun publishDialogModel(forceUpdateDialogModel: ForceUpdateDialogModel?) {
        logger.debug("Is force update required: ${forceUpdateDialogModel?.let { !it.isCancellable }}")
        dialogEvents.tryEmit(forceUpdateDialogModel)
    }
}
