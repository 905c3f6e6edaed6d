package via.rider.features.idle.di;

import android.content.res.Resources;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.dialog.DialogManager;
import via.rider.features.idle.IdleNavigator;

public final class IdleNavigatorFactory implements e<IdleNavigator> {
  /**
   * The idle navigator is built from the dialog manager and resources through the module.
   */
  public static IdleNavigator create(IdleModule idleModule, DialogManager dialogManager,
      Resources resources) {
    return i.d(idleModule.provideIdleNavigator(dialogManager, resources));
  }
}
