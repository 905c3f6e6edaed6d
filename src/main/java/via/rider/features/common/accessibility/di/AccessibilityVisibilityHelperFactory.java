/*
 * Supplies AccessibilityVisibilityHelper by passing Android Resources and the DrawerRouter to the
 * module's createVisibilityHelper. Preconditions.checkNotNullFromProvides rejects a null result
 * with NullPointerException, and the factory holds no state between calls.
 */
package via.rider.features.common.accessibility.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.accessibility.AccessibilityVisibilityHelper;
import via.rider.features.common.drawer.DrawerRouter;

public abstract class AccessibilityVisibilityHelperFactory implements Factory<AccessibilityVisibilityHelper> {
  public static AccessibilityVisibilityHelper create(AccessibilityHelperModule accessibilityHelperModule,
      Resources resources, DrawerRouter drawerRouter) {
    return Preconditions.checkNotNullFromProvides(accessibilityHelperModule.createVisibilityHelper(resources, drawerRouter));
  }
}
