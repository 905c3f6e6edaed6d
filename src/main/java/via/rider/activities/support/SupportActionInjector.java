package via.rider.activities.support;

/**
 * Injector for SupportActionActivity, implemented by the Hilt component.
 */
public interface SupportActionInjector {

    /**
     * Injects the members of the given {@link SupportActionActivity}
     *
     * @param activity view to inject
     */
    void injectSupportAction(SupportActionActivity activity);
}
