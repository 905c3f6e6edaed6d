/*
 * Starts a coroutine in the caller's scope that watches the selected sub-service id. On each later
 * non-null id, it reports a service_picker browse event, passing the supplied callbacks through
 * unchanged.
 */
package via.rider.features.common.use_case

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.entity.location.ServicePolyline

/**
 * Listens for sub-service changes and reports service_picker map browse events.
 */
class ListenForSubServiceMapActivityBrowseEventUseCase(
    private val subServiceRepository: SubServiceRepository,
    private val reportMapActivityBrowseEventUseCase: ReportMapActivityBrowseEventUseCase
) {
    fun execute(
        scope: CoroutineScope,
        isInZone: () -> Boolean,
        polygonStyles: () -> List<ServicePolyline>,
    ) {
        scope.launch {
            subServiceRepository.selectedSubServiceIdFlow
                .filterNotNull()
                .drop(1)
                .collect {
                    reportMapActivityBrowseEventUseCase.report(
                        "service_picker",
                        isInZone,
                        polygonStyles
                    )
                }
        }
    }
}
