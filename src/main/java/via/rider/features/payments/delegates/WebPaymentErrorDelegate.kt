/*
 * Turns each throwable emitted on the flow into a queued dialog. Before each dialog it calls the
 * progress callback with false, so any spinner is hidden. The throwable's content is not used; the
 * text is always the generic server error string. The task reports `STARTED` as its lifecycle
 * state.
 */
package via.rider.features.payments.delegates

import kotlinx.coroutines.flow.filterNotNull
import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

import via.rider.features.dialog.DialogManager
import via.rider.features.dialog.models.SimpleDialog
import via.rider.infra.R
import via.rider.util.coroutines.LifecycleScopedTask

@StabilityInferred(parameters = 0)
class WebPaymentErrorDelegate(
    private val context: Context,
    private val errorFlow: Flow<Throwable>,
    private val dialogManager: DialogManager,
    private val showProgressCallback : ((Boolean) -> Unit)
) : LifecycleScopedTask {

    /**
     * `execute` returns after launching; collection lasts until `scope` is cancelled.
     */
    override suspend fun execute(scope: CoroutineScope) {
        scope.launch {
            // Progress is hidden before the dialog is queued, so the callback runs once per
            // emitted throwable.
            errorFlow.filterNotNull().collect { throwable ->
                showProgressCallback.invoke(false)

                // Every emission adds another dialog with the same tag and an OK button with an
                // empty click handler.
                dialogManager.enqueueDialog(
                    dialogModel = SimpleDialog(
                        tag = "web_payment_error_dialog",
                        message = context.getString(R.string.error_server),
                        primaryButtonText = context.getString(ridewithvia.mts.maricopamet.R.string.ok),
                        onPrimaryButtonClick = {

                        }
                    )
                )
            }
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED

}
