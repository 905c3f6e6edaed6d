/*
 * Two base proposal kinds, OnDemand and Prescheduled, held as ExpiredProposalModel's first field.
 */
package via.rider.features.proposal.model

enum class BaseProposalType {
    OnDemand,
    Prescheduled,
}
