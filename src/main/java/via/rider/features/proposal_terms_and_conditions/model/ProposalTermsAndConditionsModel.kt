/*
 * Ids and provider details for one proposal option's agreement; the icon URL, document URLs and
 * prescheduled ride id may be null.
 */
package via.rider.features.proposal_terms_and_conditions.model

data class ProposalTermsAndConditionsModel(
    val proposalOptionsId: String,
    val agreementId: String,
    val providerTitle: String,
    val providerIconUrl: String?,
    val termsAndConditionsUrl: String?,
    val privacyPolicyUrl: String?,
    val prescheduledRideId: String?,
)
