/*
 * Supplies the DrawerRouter binding from the module's createDrawerRouter, failing with
 * NullPointerException if it returns null.
 */
package via.rider.features.common.drawer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.drawer.DrawerRouter;

public abstract class DrawerRouterFactory implements Factory<DrawerRouter> {
  public static DrawerRouter create(DrawerRouterModule drawerRouterModule) {
    return Preconditions.checkNotNullFromProvides(drawerRouterModule.createDrawerRouter());
  }
}
