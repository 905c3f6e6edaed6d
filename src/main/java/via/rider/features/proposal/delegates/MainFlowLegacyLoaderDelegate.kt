/*
 * Merges four loading signals into one View visibility value and passes it to a callback.
 * State-machine states are first mapped to a visibility. That value is then combined with the
 * polygon-loading flag, the payment-confirmation flag and the subservice loader visibility. Either
 * flag, or a visible subservice loader, forces VISIBLE; otherwise the state-derived value is used.
 * Because combine waits for every source, nothing is reported until all four flows have emitted at
 * least once.
 */
package via.rider.features.proposal.delegates

import android.view.View
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.interfaces.RefreshEmailVerificationStateInterface
import via.rider.statemachine.states.proposal.ProcessingProposalDeeplinkState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsMethodsState
import via.rider.util.coroutines.LifecycleScopedTask
import via.statemachine.State

/**
 * A delegate that combines several loading flows into a single progress visibility
 * and passes it to a callback.
 */
class MainFlowLegacyLoaderDelegate (
    private val isManualSelectionPolygonLoading: StateFlow<Boolean>,
    private val confirmPaymentInProgressFlow: StateFlow<Boolean>,
    private val stateMachineFlow: Flow<State<*>>,
    private val subserviceLoaderVisibilityFlow: Flow<Int>,
    private val setProgressVisibilityCallback: (Int) -> Unit
) : LifecycleScopedTask {

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED

    // Map the current state to progress visibility
    private val progressVisibilityFlow: Flow<Int> = stateMachineFlow.map { state ->
        when (state) {
            is ProcessingProposalDeeplinkState, is RequestingTimeslotsMethodsState -> View.VISIBLE
            is IdleState -> state.mapMarkerProgressAnimationVisibility
            // Branch order matters: any state not matched above that does not implement
            // RefreshEmailVerificationStateInterface hides the loader, while one that does falls
            // through to else and shows it. An IdleState always uses its own
            // mapMarkerProgressAnimationVisibility, even if it also implements that interface.
            !is RefreshEmailVerificationStateInterface<*> -> View.GONE
            else -> View.VISIBLE
        }
    }

    override suspend fun execute(scope: CoroutineScope) {
        // launch returns at once, so execute does not wait for the combined collection, which
        // keeps running until the scope is cancelled.
        scope.launch {
            combine(
                isManualSelectionPolygonLoading,
                confirmPaymentInProgressFlow,
                progressVisibilityFlow,
                subserviceLoaderVisibilityFlow
            ) { isPolygonLoading, isConfirmPaymentInProgress, stateProgressVisibility, subserviceLoaderVisibility ->

                val visibility = when {
                    isPolygonLoading || isConfirmPaymentInProgress -> View.VISIBLE
                    // Example: both flags false, subservice loader GONE and an IdleState whose
                    // marker animation is INVISIBLE gives INVISIBLE.
                    subserviceLoaderVisibility == View.VISIBLE -> View.VISIBLE
                    else -> stateProgressVisibility
                }

                // Runs on every combined emission, even when the result matches the previous
                // value, because combine does not filter duplicates.
                setProgressVisibilityCallback(visibility)

            }.collect()

        }

    }

}
