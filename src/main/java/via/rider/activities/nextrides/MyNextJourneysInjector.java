package via.rider.activities.nextrides;

/**
 * Hilt entry point for MyNextJourneysActivity.
 */
public interface MyNextJourneysInjector {
    /**
     * Takes the concrete activity whose fields are filled.
     */
    void inject(MyNextJourneysActivity activity);
}
