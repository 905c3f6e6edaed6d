/*
 * Gets the NavItemNavigator by asking the given NavigatorProvider for its navigator, with no
 * module involved; a null navigator throws NullPointerException.
 */
package via.rider.features.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NavigationRouterFactory implements Factory<NavItemNavigator> {
    public static NavItemNavigator provideNavigationRouter(NavigatorProvider navigatorProvider) {
        return Preconditions.checkNotNullFromProvides(navigatorProvider.getNavigator());
    }
}
