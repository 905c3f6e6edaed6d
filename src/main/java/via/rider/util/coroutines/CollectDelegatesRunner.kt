/*
 * Runs lifecycle-scoped tasks grouped by the lifecycle state each one declares. For each group,
 * every task is restarted whenever the owner reaches that state and cancelled when the owner drops
 * below it.
 */
package via.rider.util.coroutines

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CollectDelegatesRunner(
    private val viewLifecycleOwner: LifecycleOwner,
    private val lifecycleScope: CoroutineScope,
    private val collectDelegates: List<LifecycleScopedTask>,
) {
    fun collect(): CollectDelegatesRunner {
        lifecycleScope.launch {
            // Grouping creates one repeatOnLifecycle collector per distinct state rather than one
            // per task.
            val delegatesByState = collectDelegates.groupBy { it.lifecycleState }

            delegatesByState.forEach { (targetState, delegates) ->
                launch {
                    viewLifecycleOwner.repeatOnLifecycle(targetState){
                        delegates.forEach { delegate ->
                            launch {
                                // Each task runs in its own child coroutine, so a suspending task
                                // does not hold up the others. It receives the scope tied to the
                                // current lifecycle run.
                                delegate.execute(this)
                            }
                        }
                    }
                }
            }
        }
        // Each call launches another full set of collectors, so calling collect twice duplicates
        // every task.
        return this
    }
}
