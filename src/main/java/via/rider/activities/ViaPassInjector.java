/*
 * Declares the method a component exposes to inject a ViaPassActivity.
 */
package via.rider.activities;

public interface ViaPassInjector {

    void inject(ViaPassActivity activity);
}
