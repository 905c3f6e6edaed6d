package via.rider.features.service_area.usecase

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/**
 * On the first non-null sub-service id, resumes [cont] and cancels the
 * collecting [scope].
 */
internal class SubServiceCollector(
    private val cont: Continuation<Unit>,
    private val scope: CoroutineScope,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null ids are ignored, so collection keeps waiting; resume comes before cancel so the
        // waiter is released even though collection stops.
        if (value != null) {
            cont.resume(Unit)
            scope.cancel()
        }
    }
}
