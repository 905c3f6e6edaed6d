/*
 * Entry point through which the generated component injects dependencies into a
 * BaseSupportActivity.
 */
package via.rider.activities.support;

public interface BaseSupportActivityEntryPoint {
    void inject(BaseSupportActivity injectable);
}
