/*
 * Connects published force-update dialog models to the UI. For each emitted model it first sets
 * whether deeplinks are allowed, then queues the dialog with the given DialogManager when a model
 * is present.
 */
package via.rider.features.force_update.use_case

import via.rider.features.deeplinks.data_source.DeeplinkAvailability
import via.rider.features.dialog.DialogManager
import via.rider.features.force_update.model.ForceUpdateDialogModel
import via.rider.features.force_update.use_case.data_source.ForceUpdateDialogDataSource

class ShowForceUpdateDialogUseCase(
    private val forceUpdateDialogDataSource: ForceUpdateDialogDataSource,
    private val isDeeplinkAllowedDataSource: DeeplinkAvailability
) {
    /**
     * Suspends inside collect until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observeAndShow(dialogManager: DialogManager) {
        forceUpdateDialogDataSource.dialogEvents.collect {
            setDeeplinkAllowedState(it)
            showForceUpdateDialogIfNeeded(it, dialogManager)
        }
    }

    private fun setDeeplinkAllowedState(dialogModel: ForceUpdateDialogModel?) {
        // Deeplinks are blocked only while a non-cancellable dialog model is current; a null or
        // cancellable model allows them.
        isDeeplinkAllowedDataSource.setDeeplinkAllowed(dialogModel == null || dialogModel.isCancellable)
    }

    private fun showForceUpdateDialogIfNeeded(result: ForceUpdateDialogModel?, dialogManager: DialogManager) {
        result?.let { dialogResult ->
            dialogManager.enqueueDialog(dialogResult)
        }
    }
}
