/*
 * Shows a generic error dialog, titled with the search-list general error string, for each
 * throwable the given flow emits. As a LifecycleScopedTask it reports STARTED as its lifecycle
 * state. Its execute call stays suspended in collect until the flow completes or the coroutine is
 * cancelled.
 */
package via.rider.features.subservices.delegates

import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import ridewithvia.mts.maricopamet.R
import via.rider.features.dialog.DialogManager
import via.rider.util.coroutines.LifecycleScopedTask

internal class SubServiceSelectionErrorDelegate(
    private val resources: Resources,
    private val dialogManager: DialogManager,
    private val errorFlow: Flow<Throwable>,
) : LifecycleScopedTask {

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun execute(scope: CoroutineScope) {
        errorFlow.collect {
            dialogManager.showGenericErrorDialog(
                TAG,
                resources.getString(R.string.searchListGeneralErrorTitle),
            ) {}
        }
    }

    companion object {
        /**
         * Every dialog this delegate shows uses this one tag.
         */
        private const val TAG = "generic_error_dialog"
    }
}
