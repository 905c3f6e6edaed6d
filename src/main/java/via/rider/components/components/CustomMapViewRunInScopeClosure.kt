/*
 * Adapts a plain suspend action to the scope-receiving function type, discarding the scope
 * argument.
 */
package via.rider.components.components

import kotlinx.coroutines.CoroutineScope

internal class CustomMapViewRunInScopeClosure(
    private val action: suspend () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = action()
}
