package via.rider.features.subservices

import kotlin.Pair
import via.rider.features.subservices.models.SubServiceModel
import via.rider.statemachine.payload.InZoneStatus

/**
 * Describes the static logic to create a pair of status and SubServiceModel.
 */
internal object SubServicesViewModelIsSubServiceButtonExpandedClosure3 :
    suspend (InZoneStatus?, SubServiceModel) -> Pair<InZoneStatus?, SubServiceModel> {
    /**
     * Creates a [Pair] of [status] and [model]
     *
     * @param status the current in zone status.
     * @param model the selected sub service.
     */
    override suspend fun invoke(
        status: InZoneStatus?,
        model: SubServiceModel,
    ): Pair<InZoneStatus?, SubServiceModel> = status to model
}
