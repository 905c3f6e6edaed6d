package via.rider.features.proposal.model

/**
 * What a proposal leg shows for the transit lines that serve it.
 */
sealed interface ProposalLegLine {
    /**
     * One line: its short name and its colours (null for the default line colour).
     */
    data class LegLineEntry(
        val name: String?,
        val color: LineColor?,
    ) : ProposalLegLine
}
