package via.rider.activities.support;

/**
 * Hilt injector for {@link SupportCenterActivity}
 */
public interface SupportCenterInjector {

    /**
     * Injects the members of the given {@link SupportCenterActivity}
     *
     * @param activity view to inject
     */
    void injectSupportCenter(SupportCenterActivity activity);

}
