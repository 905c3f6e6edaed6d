/*
 * Pairs a BaseProposalType with a RideProposalContainer and compares them by value: equality,
 * hashCode and toString all use exactly these two private fields.
 */
package via.rider.features.proposal.model

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.frontend.entity.ride.RideProposalContainer

@StabilityInferred(parameters = 0)
class ExpiredProposalModel(
    private val baseProposalType: BaseProposalType,
    private val proposalContainer: RideProposalContainer,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpiredProposalModel) return false

        if (baseProposalType != other.baseProposalType) return false
        if (proposalContainer != other.proposalContainer) return false

        return true
    }

    override fun hashCode(): Int {
        var result = baseProposalType.hashCode()
        // Combines the hashes as 31 times the type hash plus the container hash, over the same
        // fields equals compares.
        result = 31 * result + proposalContainer.hashCode()
        return result
    }

    override fun toString(): String = "ExpiredProposalModel(baseProposalType=$baseProposalType, proposalContainer=$proposalContainer)"
}
