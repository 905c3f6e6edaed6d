/*
 * Finds one proposal option by id in the loaded config. It returns null when loading fails, the
 * settings or options are missing, or no id matches.
 */
package via.rider.features.flexity_reader.usecase

import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.flexity_reader.ProposalOption

class GetProposalOptionUseCase(
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository
) {
    suspend fun getProposalOption(proposalOptionsId: String): ProposalOption? {
        return flexityReaderConfigRepository.loadConfig().getOrNull()?.flexityReaderSettings?.proposalOptions?.firstOrNull {
            // With duplicate ids, firstOrNull returns the earliest match in list order.
            it.id == proposalOptionsId
        }
    }
}
