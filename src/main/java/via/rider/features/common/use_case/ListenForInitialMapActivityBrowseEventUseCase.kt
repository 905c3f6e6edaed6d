/*
 * Reports the map browse event once four conditions hold: an account has loaded, timeslot loading
 * is true, the plus-one feature is enabled and non-empty service polygons exist. The four flows
 * feed one combine, whose transform calls the report use case. The result passes through throttle
 * and take(1), so collection ends after the first emission.
 */
package via.rider.features.common.use_case

import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.frontend.entity.location.ServicePolyline
import via.rider.managers.PlusOneManager
import via.rider.util.coroutines.throttle

class ListenForInitialMapActivityBrowseEventUseCase(
    private val accountManager: AccountDataSource,
    private val timeslotMethodsRepository: TimeslotMethodsRepository,
    private val concessionPlusOneResponseManager: PlusOneManager,
    private val localPolygonsRepository: LocalPolygonsRepository,
    private val reportMapActivityBrowseEventUseCase: ReportMapActivityBrowseEventUseCase
) {
    /**
     * Returns immediately; the waiting happens in a coroutine in the caller's scope, so cancelling
     * that scope drops the pending report. Both lambdas are passed to report unevaluated.
     */
    fun execute(
        scope: CoroutineScope,
        isInZone: () -> Boolean,
        polygonStyles: () -> List<ServicePolyline>
    ) {
        scope.launch {
            // The browse event is reported from the combine transform, once every source has emitted.
            combine(
                accountManager
                    .data
                    .filter {
                        // A null account never reaches combine, so the combine waits until a real
                        // account appears.
                        it != null
                    }
                    .take(1), // only the first loaded account is needed.
                timeslotMethodsRepository
                    .loading
                    .filter { it == true },
                concessionPlusOneResponseManager.enabledLiveData.asFlow().filter { it == true },
                localPolygonsRepository.polygons
                    .filterNotNull()
                    .filter { it.polygonList.isNotEmpty() }
                    .map { polygons -> polygons.polygonList.map { it.toString() } }
            ) { _, _, _, _ ->
                reportMapActivityBrowseEventUseCase.report(
                    source = "N/A",
                    isInZone = isInZone,
                    polygonStyles = polygonStyles
                )
            }
                .throttle(1000)
                .take(1)
                .collect { }
        }
    }
}
