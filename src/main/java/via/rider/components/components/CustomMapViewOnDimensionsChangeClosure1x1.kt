/*
 * Coroutine body that asks the map view's home search data source to refresh, ignoring the passed
 * scope.
 */
package via.rider.components.components

import kotlinx.coroutines.CoroutineScope

internal class CustomMapViewOnDimensionsChangeClosure1x1(
    private val customMapView: CustomMapView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        customMapView.homeSearchDataSource
        .emitRefresh()
    }
}
