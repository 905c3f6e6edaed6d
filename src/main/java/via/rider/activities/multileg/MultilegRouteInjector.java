package via.rider.activities.multileg;

/**
 * Hilt entry point for MultilegRouteActivity.
 */
public interface MultilegRouteInjector {
    /**
     * Receives the concrete activity so its fields can be filled.
     */
    void inject(MultilegRouteActivity activity);
}
