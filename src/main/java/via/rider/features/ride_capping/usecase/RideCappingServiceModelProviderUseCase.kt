/*
 * Maps each account emission to a list of ride capping models, one for each configured detailed
 * sub-service that the rider also has active. Each model pairs the sub-service with its matching
 * constraint's formatted end date and remaining rides. The config is loaded again on every account
 * emission. Null is emitted when the rider has no active sub-services or none of them is
 * configured.
 */
package via.rider.features.ride_capping.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.ride_capping.model.RideCappingServiceModel
import via.rider.features.ride_capping.model.formatEndDate

class RideCappingServiceModelProviderUseCase(
    private val accountManager: AccountDataSource,
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository,
    private val rideCappingServiceConstraintUseCase: RideCappingServiceConstraintUseCase,
) {
    fun execute(): Flow<List<RideCappingServiceModel>?> {
        return accountManager.data.map { userAccount ->

            val activeSubServices = userAccount?.activeSubServices ?: emptyList()
            // Returning here skips the config load entirely, and the flow keeps running after a
            // null emission.
            if (activeSubServices.isEmpty()) {
                return@map null
            }

            // A failed config load gives null, which leads to a null emission at the check below.
            val flexityReaderConfig = flexityReaderConfigRepository.loadConfig().getOrNull()
            val flexityReaderSettings = flexityReaderConfig?.flexityReaderSettings

            // keep only the configured sub services the rider has active
            val detailedSubServices = flexityReaderSettings?.detailedSubServices
                ?.filter { subServices ->
                    activeSubServices.any { it.type == subServices.id }
                }
            if (detailedSubServices.isNullOrEmpty()) {
                return@map null
            }

            val filteredCappingTypes = flexityReaderSettings?.cappingTypes

            // A sub-service with no matching constraint still gets a model, with formatEndDate
            // called on a null constraint and remainingRides left null.
            detailedSubServices.map { subService ->
                val constraint = rideCappingServiceConstraintUseCase.findMatchingConstraint(
                    subServiceId = subService.id,
                    riderConstraints = userAccount?.constraints,
                    filteredCappingTypes = filteredCappingTypes
                )

                RideCappingServiceModel(
                    subServiceEntity = subService,
                    parsedEndDate = constraint.formatEndDate(),
                    remainingRides = constraint?.remainingRides
                )
            }
        }
    }
}
