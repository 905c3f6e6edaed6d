/*
 * Feature switch whose isEnabled check always reports true.
 */
package via.rider.viewmodel.mapactivity;

public final class MapFeatures {

    public static boolean isEnabled() {
        return true;
    }
}
