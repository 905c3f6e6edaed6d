/*
 * Reacts to each account-response emission by asking the model to refresh its inbox count.
 */
package via.rider.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import via.rider.frontend.response.GetAccountResponse

internal class ToolbarViewModelObserveGetAccountResponseClosure1x1(
    private val model: ToolbarViewModel,
) : FlowCollector<GetAccountResponse?> {
    override suspend fun emit(value: GetAccountResponse?) {
        onAccountResponse(value)
    }

    private suspend fun onAccountResponse(response: GetAccountResponse?) {
        // A null response is ignored and nothing is launched.
        if (response != null) {
            // The update runs in a new coroutine on the Main dispatcher, so emit returns without
            // waiting for onInboxCountChange, and that scope is not tied to the collector's scope.
            CoroutineScope(Dispatchers.Main).launch {
                model.onInboxCountChange(null)
            }
        }
    }
}
