/*
 * Reports whether line details are enabled; isEnabled always returns true.
 */
package via.rider.components.pubtrans.linedetails;

public final class LineDetailsFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }

}
