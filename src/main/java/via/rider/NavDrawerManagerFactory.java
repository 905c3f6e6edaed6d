/*
 * Returns the NavDrawerManager from RiderAppModule.provideNavDrawerManager, which needs no inputs,
 * and throws a NullPointerException if the module returns null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.navigation_drawer.NavDrawerManager;

public abstract class NavDrawerManagerFactory implements Factory<NavDrawerManager> {
  public static NavDrawerManager provideNavDrawerManager(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideNavDrawerManager());
  }
}
