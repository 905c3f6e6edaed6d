package via.rider.features.common.accessibility.di;

import android.content.res.Resources;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.drawer.DrawerRouter;

/**
 * Factory building the visibility helper from resources and the drawer router.
 */
public final class AccessibilityVisibilityHelperFactory implements e<AccessibilityVisibilityHelper> {
  public static AccessibilityVisibilityHelper create(AccessibilityHelperModule accessibilityHelperModule,
      Resources resources, DrawerRouter drawerRouter) {
    return i.d(accessibilityHelperModule.createVisibilityHelper(resources, drawerRouter));
  }
}
