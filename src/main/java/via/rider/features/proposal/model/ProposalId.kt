/*
 * Identifies a proposal by an optional UUID and an optional numeric id, and can be written to and
 * read from a Parcel. Equality, hashing and matches all require both fields to agree, while
 * resolvedUuid prefers the UUID and falls back to the number as text.
 */
package via.rider.features.proposal.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import via.rider.frontend.entity.ride.RideProposal

@StabilityInferred(parameters = 1)
class ProposalId(
    val proposalUuid: String?,
    val proposalId: Long?,
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, string first and then the boxed Long, which
     * may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
    )

    /**
     * ProposalId(null, 42) resolves to "42", ProposalId("foo", 1) to "foo", and both null gives
     * null.
     */
    val resolvedUuid: String? = proposalUuid ?: proposalId?.toString()
    val idString: String? = proposalId?.toString()

    /**
     * A null proposal matches only an id whose two fields are both null.
     */
    fun matches(proposal: RideProposal?): Boolean =
        proposal?.proposalUUID == proposalUuid &&
            proposal?.proposalId == proposalId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProposalId) return false

        if (proposalUuid != other.proposalUuid) return false
        if (proposalId != other.proposalId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = proposalUuid?.hashCode() ?: 0
        result = 31 * result + (proposalId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "ProposalId(proposalUuid=$proposalUuid, proposalId=$proposalId)"

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(proposalUuid)
        parcel.writeValue(proposalId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProposalId> {
        override fun createFromParcel(parcel: Parcel): ProposalId = ProposalId(parcel)

        override fun newArray(size: Int): Array<ProposalId?> = arrayOfNulls(size)
    }
}
