package via.rider.features.common.drawer.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.common.drawer.DrawerRouter;

public final class DrawerRouterFactory implements e<DrawerRouter> {
  /**
   * Router needs no inputs; the module alone decides its construction.
   */
  public static DrawerRouter create(DrawerRouterModule drawerRouterModule) {
    return i.d(drawerRouterModule.createDrawerRouter());
  }
}
