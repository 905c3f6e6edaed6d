/*
 * Declares a task contract: a lifecycle state paired with a suspending execute that receives a
 * coroutine scope.
 */
package via.rider.util.coroutines

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

interface LifecycleScopedTask {
  val lifecycleState: Lifecycle.State
  suspend fun execute(scope: CoroutineScope)
}
