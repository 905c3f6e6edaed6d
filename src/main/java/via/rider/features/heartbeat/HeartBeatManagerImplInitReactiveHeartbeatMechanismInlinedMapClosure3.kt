/*
 * Exposes a nullable GetAccountResponse flow as a Boolean flow that is true for each non-null
 * response.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.GetAccountResponse

internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedMapClosure3(
    private val source: Flow<GetAccountResponse?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // HasAccountResponseCollector does the null check, value by value.
        source.collect(HasAccountResponseCollector(collector))
    }
}
