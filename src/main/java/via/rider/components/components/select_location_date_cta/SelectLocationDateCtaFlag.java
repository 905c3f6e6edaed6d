/*
 * Reports a feature switch that is always on, since isEnabled returns true.
 */
package via.rider.components.components.select_location_date_cta;

public final class SelectLocationDateCtaFlag {
    public static boolean isEnabled() {
        return true;
    }
}
