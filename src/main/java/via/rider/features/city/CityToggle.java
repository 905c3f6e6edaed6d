package via.rider.features.city;

public final class CityToggle {

    /**
     * Always true, so any check on this toggle takes the enabled path.
     */
    public static boolean isEnabled() {
        return true;
    }
}
