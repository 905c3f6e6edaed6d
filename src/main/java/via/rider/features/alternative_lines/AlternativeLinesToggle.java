/*
 * Feature switch for alternative lines; isEnabled is hard-wired to return true.
 */
package via.rider.features.alternative_lines;

public final class AlternativeLinesToggle {
    public static boolean isEnabled() {
        return true;
    }
}
