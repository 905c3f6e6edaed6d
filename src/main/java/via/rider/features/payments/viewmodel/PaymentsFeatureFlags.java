package via.rider.features.payments.viewmodel;

/**
 * Flag holder whose check is hard-wired, so payments callers always see the feature as on.
 */
public final class PaymentsFeatureFlags {

    /**
     * @return true (always enabled)
     */
    public static boolean isEnabled() {
        return true;
    }
}
