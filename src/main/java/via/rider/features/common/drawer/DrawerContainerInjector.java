/*
 * Injection entry point that DrawerLayoutBase casts its component to and calls with itself.
 */
package via.rider.features.common.drawer;

public interface DrawerContainerInjector {

    void inject(DrawerContainer view);
}
