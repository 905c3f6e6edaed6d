/*
 * Decides whether a selected ride proposal needs the rider to accept a provider agreement first.
 * It takes the proposal options ID from the first third-party leg and loads the flexity reader
 * config. It then finds the matching proposal option and its rider agreement, and checks the
 * account's recorded acceptances. Every missing piece, inactive setting or config load failure
 * falls back to AgreementNotRequired. Only a fully resolved, active and not yet accepted agreement
 * yields AgreementRequired.
 */
package via.rider.features.proposal_terms_and_conditions.usecase

import via.rider.account.data_manager.AccountDataSource
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.flexity_reader.ProposalOption
import via.rider.features.flexity_reader.RiderAgreement
import via.rider.features.proposal_terms_and_conditions.model.ProposalTermsAndConditionsModel
import via.rider.frontend.entity.ride.RideProposal
import via.rider.infra.logging.ViaLogger

class ShouldAcceptProposalTermsAndConditionsUseCase(
    private val flexityReaderConfigRepository: FlexityReaderConfigRepository,
    private val accountManager: AccountDataSource,
) {
    private val logger = ViaLogger.getLogger(ShouldAcceptProposalTermsAndConditionsUseCase::class.java)

    /**
     * Combines the option's display data with the agreement's URLs into the model the consent
     * screen needs; prescheduledRideId becomes a string, or stays null when absent.
     */
    private fun agreementRequired(
        riderAgreement: RiderAgreement,
        proposalOption: ProposalOption,
        prescheduledRideId: Long?,
    ): AcceptanceResult =
        AcceptanceResult.AgreementRequired(
            proposalTermsAndConditionsModel =
                ProposalTermsAndConditionsModel(
                    proposalOptionsId = proposalOption.id,
                    agreementId = proposalOption.additionalConsentRequired.proposalAgreementId ?: "",
                    providerTitle = proposalOption.name,
                    providerIconUrl = proposalOption.rectangleIconUrl,
                    termsAndConditionsUrl = riderAgreement.termsAndConditionsUrl,
                    privacyPolicyUrl = riderAgreement.privacyPolicyUrl,
                    prescheduledRideId = prescheduledRideId?.toString(),
                ),
        )

    suspend fun shouldAcceptAgreement(selectedProposal: RideProposal): AcceptanceResult {
        // Only third-party proposals may require an extra agreement
        if (selectedProposal.proposalType != "third_party") {
            return AcceptanceResult.AgreementNotRequired
        }

        // Only the first leg flagged as third-party is consulted; any later third-party legs are
        // ignored.
        val proposalOptionsId =
            selectedProposal.rideInfo
                .legsPreview
                ?.firstOrNull { it.isThirdPartyType() }
                ?.proposalOptionsId

        if (proposalOptionsId == null) {
            logger.warning("proposal options ID is null for proposal of type ${selectedProposal.proposalType}")
            return AcceptanceResult.AgreementNotRequired
        }

        val configResult = flexityReaderConfigRepository.loadConfig()
        // A failed config load is logged and treated as no agreement needed instead of being
        // passed on to the caller.
        if (configResult.isFailure) {
            logger.warning("failed to obtain flexity config")
            return AcceptanceResult.AgreementNotRequired
        }

        val flexityConfig = configResult.getOrNull()

        val proposalOption =
            flexityConfig
                ?.flexityReaderSettings
                ?.proposalOptions
                ?.find {
                    // Option IDs match case-insensitively, so "ABC" matches "abc"; an unmatched ID
                    // returns AgreementNotRequired without logging.
                    it.id.equals(proposalOptionsId, ignoreCase = true)
                } ?: return AcceptanceResult.AgreementNotRequired

        val additionalConsentRequired = proposalOption.additionalConsentRequired
        val agreementId = additionalConsentRequired.proposalAgreementId

        // An inactive consent setting, or an agreement ID that is null or empty, means no consent
        // is asked for.
        if (!additionalConsentRequired.isActive || agreementId.isNullOrEmpty()) {
            return AcceptanceResult.AgreementNotRequired
        }

        val riderAgreement =
            flexityConfig?.flexityReaderSettings?.riderAgreements?.find {
                // Unlike the option lookup, agreement IDs are compared case-sensitively.
                it.id == agreementId
            }

        if (riderAgreement == null) {
            logger.warning("no agreement data for agreement ID $agreementId")
            return AcceptanceResult.AgreementNotRequired
        }

        // Reads the account's current cached value; a null account gives an empty acceptance list,
        // so an agreement would be required.
        val account = accountManager.data.value
        val acceptedAgreements =
            account
                ?.acceptedAgreements
                ?.proposalOptionsAgreements
                ?.find {
                    // Only acceptances recorded under this same proposal option count; the same
                    // agreement accepted under another option does not.
                    it.proposalOptionsId.equals(proposalOptionsId, ignoreCase = true)
                }?.agreements
                ?.map { it.agreementId } ?: emptyList()

        val isAgreementAccepted = acceptedAgreements.contains(agreementId)

        return if (isAgreementAccepted) {
            AcceptanceResult.AgreementNotRequired
        } else {
            agreementRequired(riderAgreement, proposalOption, selectedProposal.prescheduledRideId)
        }
    }
}
