/*
 * Turns each error emitted on the flow into a queued `SimpleDialog` with a single OK button that
 * does nothing when clicked. The dialog text is the error's own message, or the generic server
 * error string when that message is null. The task reports `STARTED` as its lifecycle state.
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
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel
import via.rider.infra.R
import via.rider.util.coroutines.LifecycleScopedTask

@StabilityInferred(parameters = 0)
class AddPaymentErrorDelegate(
    private val context: Context,
    private val errorFlow: Flow<AddPaymentMethodViewModel.AddPaymentMethodError>,
    private val dialogManager: DialogManager
) : LifecycleScopedTask {

    /**
     * Collection runs in a child coroutine launched in `scope`, so `execute` returns right away
     * and collecting continues until `scope` is cancelled. Every emission enqueues a new dialog
     * under the same tag.
     */
    override suspend fun execute(scope: CoroutineScope) {
        scope.launch {
            errorFlow.filterNotNull().collect { error ->
                dialogManager.enqueueDialog(
                    dialogModel = SimpleDialog(
                        tag = "web_payment_error_dialog",
                        message = error.error.message ?: context.getString(R.string.error_server),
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
