/*
 * Predicate that is true only for non-null strings with at least one character.
 */
package via.rider.features.proposal.mapper

internal object ProposalMapperBuildPickupStringClosure : (String?) -> Boolean {
    override operator fun invoke(part: String?): Boolean = part != null && part.isNotEmpty()
}
