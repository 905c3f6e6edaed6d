/*
 * Feature toggle whose isEnabled returns true unconditionally, with no configuration lookup.
 */
package via.rider.features.accept_proposals.viewmodel;

public final class AcceptProposalsViewModelToggle {

    public static boolean isEnabled() {
        return true;
    }
}
