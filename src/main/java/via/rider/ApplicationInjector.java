/*
 * Single-method contract that receives the application instance to inject into.
 */
package via.rider;

public interface ApplicationInjector {
    void inject(ViaRiderApplication application);
}
