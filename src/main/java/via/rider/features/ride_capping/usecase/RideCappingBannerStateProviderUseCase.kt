/*
 * Works out whether the ride-capping banner shows, and in what state, for the selected sub-service
 * on the home search drawer screen. Three flows feed a single mapping step: the rider constraints
 * from the account reload listener, the selected sub-service id, and whether the drawer currently
 * shows the home search screen. The banner is hidden unless all three allow it. Otherwise the
 * matching constraint is compared with the constraint stored for that sub-service to choose
 * between a visible state and hidden.
 */
package via.rider.features.ride_capping.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.features.ride_capping.model.RideCappingBannerStateConstants
import via.rider.features.ride_capping.model.RideCappingBannerStateVisible
import via.rider.features.ride_capping.model.RideCappingIndicatorCircleState
import via.rider.features.ride_capping.model.RideCappingStateBase
import via.rider.features.ride_capping.model.RideCappingStoreModel
import via.rider.features.ride_capping.repository.RideCappingRepository
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.entity.rider.RiderConstraint

class RideCappingBannerStateProviderUseCase(
    private val rideCappingReloadAccountListenerUseCase: RideCappingReloadAccountListenerUseCase,
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository,
    private val rideCappingServiceConstraintUseCase: RideCappingServiceConstraintUseCase,
    private val subServiceRepository: SubServiceRepository,
    private val rideCappingRepository: RideCappingRepository,
    private val drawerRouter: DrawerRouter,
) {

    fun execute(): Flow<RideCappingStateBase> {
        // combine emits only after each source has emitted once. Only the constraint and home
        // flows are deduplicated, so re-emitting the same sub-service id runs the mapping again.
        return combine(
            rideCappingReloadAccountListenerUseCase.execute().distinctUntilChanged(),
            subServiceRepository.selectedSubServiceIdFlow,
            drawerRouter.drawerScreenFlow.map { it is HomeSearchDrawerScreen }.distinctUntilChanged(),
        ) { constraints, selectedSubServiceId, isHome -> Triple(constraints, selectedSubServiceId, isHome) }
            .map { (constraints, selectedSubServiceId, isHome) ->
                if (selectedSubServiceId == null || constraints.isNullOrEmpty() || !isHome) {
                    RideCappingBannerStateConstants.HIDDEN
                } else {
                    // A failed config load becomes null here, so matching then runs with null
                    // capping types.
                    val readerConfig = flexityReaderConfigRepository.loadConfig().getOrNull()
                    val subServices = readerConfig?.flexityReaderSettings?.cappingTypes
                    val newConstraint = rideCappingServiceConstraintUseCase.findMatchingConstraint(
                        subServiceId = selectedSubServiceId,
                        riderConstraints = constraints,
                        filteredCappingTypes = subServices,
                    )
                    if (newConstraint == null) {
                        RideCappingBannerStateConstants.HIDDEN
                    } else {
                        // May be null when nothing is stored for this sub-service. Its constraint
                        // is the earlier snapshot compared against below.
                        val model = rideCappingRepository.getModel(selectedSubServiceId)
                        buildState(
                            oldRideCappingStoreModel = model,
                            newConstraint = newConstraint,
                            selectedSubServiceId = selectedSubServiceId,
                        )
                    }
                }
            }
    }

    private fun buildState(
        oldRideCappingStoreModel: RideCappingStoreModel?,
        newConstraint: RiderConstraint,
        selectedSubServiceId: String,
    ): RideCappingStateBase {
        // Holds the stored previous RiderConstraint, not a circle state. It stays null when no
        // model is stored.
        val oldIndicatorCircleState = oldRideCappingStoreModel?.constraint
        val stateVisible = RideCappingBannerStateVisible(
            riderConstraint = newConstraint,
            subServiceId = selectedSubServiceId,
        )
        val newCircleState: RideCappingIndicatorCircleState =
            stateVisible.circleState
        val oldCircleState: RideCappingIndicatorCircleState? = oldIndicatorCircleState?.let {
            RideCappingBannerStateVisible.resolveCircleState(it)
        }
        // A missing usage or limit counts as 0.
        val newUsage = newConstraint.usage ?: 0
        val newLimit = newConstraint.limit ?: 0
        val oldUsage = oldIndicatorCircleState?.usage
        val goodState =
            newCircleState == RideCappingIndicatorCircleState.GOOD || newCircleState == RideCappingIndicatorCircleState.WARNING
        val sameState = oldCircleState != null && oldCircleState == newCircleState
        // Stable means the previous and new circles are equal and both GOOD or WARNING. That case
        // hides the banner unless the constraint was reset.
        val hasStableState = goodState && sameState
        // An ERROR circle repeated with unchanged usage also hides the banner. For example, usage
        // 3 both before and after, with both circles ERROR.
        val hasFinalAlertStartAt3Limit =
            oldUsage != null && newUsage == oldUsage && newCircleState == RideCappingIndicatorCircleState.ERROR && oldCircleState == newCircleState

        // Despite the name, this case returns the visible state. For example, usage 0 with no
        // stored constraint shows the banner.
        val hide = newUsage == 0 && oldIndicatorCircleState == null
        if (hide) {
            return stateVisible
        }

        val hasResetToZeroState = hasConstraintChanged(oldIndicatorCircleState, newConstraint)
        // A reset or changed constraint is checked first, so it shows the banner even when the
        // limit is 0 or the state is stable.
        return if (hasResetToZeroState) {
            stateVisible
        } else if (newLimit == 0 || hasStableState || hasFinalAlertStartAt3Limit) {
            RideCappingBannerStateConstants.HIDDEN
        } else {
            stateVisible
        }
    }

    /**
     * Reports a change when start, end or limit differ, or when usage went down. For example, old
     * usage 3 and new usage 1 in the same window gives true. With no old constraint, it is true
     * unless the new start, end and limit are all null.
     */
    private fun hasConstraintChanged(
        oldConstraint: RiderConstraint?,
        newConstraint: RiderConstraint,
    ): Boolean =
        !(oldConstraint?.start == newConstraint.start &&
            oldConstraint?.end == newConstraint.end && (oldConstraint?.usage ?: 0) <= (newConstraint.usage ?: 0) &&
            oldConstraint?.limit == newConstraint.limit)
}
