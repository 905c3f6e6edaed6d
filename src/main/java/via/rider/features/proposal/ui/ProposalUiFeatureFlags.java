package via.rider.features.proposal.ui;

/**
 * The proposal screen flag is constant, so the screen is always enabled.
 */
public final class ProposalUiFeatureFlags {

    /**
     * @return true (always enabled)
     */
    public static boolean isProposalScreenEnabled() {
        return true;
    }
}
