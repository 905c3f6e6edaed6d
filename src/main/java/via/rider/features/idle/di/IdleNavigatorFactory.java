/*
 * Supplies an IdleNavigator by asking IdleModule to build it from a DialogManager and Android
 * Resources, and throws if the module returns null.
 */
package via.rider.features.idle.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.dialog.DialogManager;
import via.rider.features.idle.IdleNavigator;

public abstract class IdleNavigatorFactory implements Factory<IdleNavigator> {
  public static IdleNavigator create(IdleModule idleModule, DialogManager dialogManager,
      Resources resources) {
    return Preconditions.checkNotNullFromProvides(idleModule.provideIdleNavigator(dialogManager, resources));
  }
}
