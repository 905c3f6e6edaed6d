/*
 * Watches sub-service button expansion, the mapped drawer screen, sub-service availability and
 * ride capping banner visibility together, and passes their combined latest values to a transform
 * bound to the map view.
 */
package via.rider.components.components

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.ride_capping.view_model.RideCappingBannerViewModel
import via.rider.features.subservices.SubServicesViewModel

internal class CustomMapViewObserveSubServicesButtonStateClosure(
    private val drawerRouter: DrawerRouter,
    private val subServicesViewModel: SubServicesViewModel,
    private val rideCappingBannerViewModel: RideCappingBannerViewModel,
    private val customMapView: CustomMapView,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the combined flow completes or the calling coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        CustomMapView.logger.debug("Observing SubServicesButtonState")
        // combine waits until every flow has emitted once, then calls the fifth argument with the
        // latest values on each change. The drawer and banner flows drop equal repeats so they do
        // not retrigger it. The empty collect only keeps the chain running.
        combine(
            subServicesViewModel.subServiceButtonExpandedFlow,
            CustomMapViewObserveSubServicesButtonStateInvokeSuspendInlinedMapClosure1x1(drawerRouter.drawerScreenFlow)
            .distinctUntilChanged(),
            subServicesViewModel.hasSubServicesFlow,
            SubServicesButtonStateMapFlow(rideCappingBannerViewModel.bannerState)
            .distinctUntilChanged(),
            CustomMapViewObserveSubServicesButtonStateClosure1x3(customMapView),
        )
        .collect {}
    }
}
