/*
 * Holds a static flag check that always reports the feature as enabled.
 */
package via.rider.features.proposal_terms_and_conditions.viewmodel;

public final class TermsViewModelFeatureFlags {

    /**
     * @return true (always enabled)
     */
    public static boolean isEnabled() {
        return true;
    }
}
