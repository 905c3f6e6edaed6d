/*
 * Exposes errors as a state flow and loading as a signal flow that proposal screens observe.
 */
package via.rider.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
Centralised handler for the state of loading and errors for proposal flows
*/
@StabilityInferred(parameters = 0)
class ProposalFlowsHandler {
    private val mutableErrorState = MutableStateFlow<InterceptedError<out Throwable>?>(null)
    val errorState: StateFlow<InterceptedError<out Throwable>?> = mutableErrorState.asStateFlow()

    private val loadingSignal = MutableSharedFlow<Unit>()
    val loadingState: SharedFlow<Unit> = loadingSignal

    fun postError(throwable: Throwable) {
        // The wrapped error carries a callback that resets the state to null; a newer error
        // overwrites an older one.
        mutableErrorState.value = InterceptedError.wrap(throwable) { mutableErrorState.value = null }
    }
    fun setProposalLoadingState() {
        // Emitting on IO lets the caller return at once; with no subscriber the signal is dropped,
        // since the flow keeps no replay.
        CoroutineScope(Dispatchers.IO).launch {
            loadingSignal.emit(Unit)
        }
    }
}
