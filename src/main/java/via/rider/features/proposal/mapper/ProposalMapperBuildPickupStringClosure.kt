package via.rider.features.proposal.mapper

/**
 * Predicate used as a closure. It is true only for a non-null, non-empty string, so whitespace
 * still counts.
 */
internal object ProposalMapperBuildPickupStringClosure : (String?) -> Boolean {
    override operator fun invoke(p1: String?): Boolean = p1 != null && p1.isNotEmpty()
}
