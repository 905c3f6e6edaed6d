package via.rider.features.msp.viewmodel;

/**
 * Reports the MSP view model as enabled, because the check returns true.
 */
public final class MspViewModelFeature {
    public static boolean isMspViewModelEnabled() {
        return true;
    }
}
