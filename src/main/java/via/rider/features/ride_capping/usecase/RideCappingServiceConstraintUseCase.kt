/*
 * Picks the first rider constraint whose id matches an active capping type configured for the
 * given sub-service. The result is null when the constraints are null, no capping types are given,
 * or nothing matches.
 */
package via.rider.features.ride_capping.usecase

import via.rider.features.flexity_reader.RideCappingType
import via.rider.frontend.entity.rider.RiderConstraint

class RideCappingServiceConstraintUseCase {

    fun findMatchingConstraint(
        subServiceId: String,
        riderConstraints: List<RiderConstraint>?,
        filteredCappingTypes: List<RideCappingType>?,
    ): RiderConstraint? = riderConstraints?.firstOrNull { constraint ->
        !filteredCappingTypes.isNullOrEmpty()
                && filteredCappingTypes.any { filteredType ->
            filteredType.isActive == true && filteredType.id == constraint.id
                    && filteredType.subServiceId == subServiceId
        }
    }
}
