package via.rider.features.ride_capping.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.entity.rider.RiderConstraint
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.GetAccountResponse

/**
 * Use case that decides whether the home-search drawer screen should re-fetch [GetAccountResponse].
 *
 * The trigger condition is:
 *   [account.constraints] is not empty  AND  [subServiceId] != null  AND  the drawer screen is [HomeSearchDrawerScreen].
 *
 * Every change in any of these flows causes a re-emit with an evaluated result:
 *   - When the condition **holds** → re-fetches the account and emits the fetched constraints
 *     (`null` if the fetch did not succeed).
 *   - When the condition **does not hold** → emits `null`.
 *
 * @param accountManager       Source of truth for [GetAccountResponse], also used for the re-fetch.
 * @param subServiceRepository Source of truth for the currently selected sub-service ID.
 * @param drawerRouter         Source of truth for the currently displayed drawer screen.
 */
class RideCappingReloadAccountListenerUseCase(
    private val accountManager: AccountDataSource,
    subServiceRepository: SubServiceRepository,
    drawerRouter: DrawerRouter,
) {

    /**
     * Only a change in the constraints list passes on, so a re-emit of the same account with the
     * same constraints does not start another evaluation and fetch.
     */
    private val riderConstraintsStream: Flow<List<RiderConstraint>?> =
        accountManager
            .data
            .mapLatest { account -> account?.constraints }
            .distinctUntilChanged()

    /**
     * As a StateFlow it always has a value, so combine never waits on this source.
     */
    private val subServiceId: StateFlow<String?> =
        subServiceRepository.selectedSubServiceIdFlow

    /**
     * Only a switch into or out of the home search screen reaches the combine, and reaching it
     * needs the screen to stay shown for a full second, so a quick pass through does not fetch.
     */
    private val drawerIsHomeSearchDrawerScreenFlow: Flow<Boolean> = drawerRouter
        .drawerScreenFlow
        // The home search screen is reported after 1 second; other screens pass at once.
        .debounce { currentDrawerScreen -> if (currentDrawerScreen is HomeSearchDrawerScreen) 1000L else 0L }
        .mapLatest { currentDrawerScreen -> currentDrawerScreen is HomeSearchDrawerScreen }
        .distinctUntilChanged()

    /**
     * Observes the account constraints stream combined with the current sub-service ID and drawer screen.
     * When the trigger condition is satisfied, the account is fetched again.
     *
     * Emits:
     *   - the constraints of the fetched account if [account.constraints] is not empty AND [subServiceId]
     *     is not null AND the current drawer screen is [HomeSearchDrawerScreen] and the fetch succeeded.
     *   - `null`  — for any other combination of values (including `null` / absent constraints).
     */
    fun execute(): Flow<List<RiderConstraint>?> =
        combine(
            riderConstraintsStream,
            subServiceId,
            drawerIsHomeSearchDrawerScreenFlow,
            ::Triple
        ).map { (riderConstraints, currentSubServiceId, isDrawerOnHomeSearch) ->
            val triggerConditionIsMet =
                currentSubServiceId != null &&
                        !riderConstraints.isNullOrEmpty() &&
                        isDrawerOnHomeSearch

            // A successful fetch updates the account data, which feeds back into the constraints
            // stream; only the distinct filter stops a loop when the constraints come back
            // unchanged.
            if (triggerConditionIsMet) {
                // This runs inside map, so upstream changes wait until the fetch returns instead
                // of cancelling it.
                val res = accountManager.getNetwork()
                return@map if (res is ApiResult.Success) res.result.constraints else null
            } else {
                null
            }
        }

    companion object
}
