/*
 * Reports this home search flag as on; isEnabled always returns true.
 */
package via.rider.features.home_search_screen.viewmodel;

public final class HomeSearchFlagTwo {

    public static boolean isEnabled() {
        return true;
    }

}
