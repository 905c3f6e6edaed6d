/*
 * Collects Unit values and does nothing with them, because emit delegates to the empty
 * consumeUnit.
 */
package via.rider.components.components

import kotlinx.coroutines.flow.FlowCollector

internal object UnitEmitCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = consumeUnit(value)

    @Suppress("EmptyFunctionBlock")
    suspend fun consumeUnit(value: Unit) {
    }
}
