/*
 * Reports the sub-services feature as switched on, since isEnabled always returns true.
 */
package via.rider.features.subservices;

public final class SubServiceFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
