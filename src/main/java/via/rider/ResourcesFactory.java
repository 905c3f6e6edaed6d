/*
 * Static helper that gets Resources from the module's provideLokaliseResources and null-checks
 * them.
 */
package via.rider;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides Resources from provideLokaliseResources, not from context.getResources(), passed
 * through Preconditions.checkNotNullFromProvides.
 */
public abstract class ResourcesFactory implements Factory<Resources> {
  /**
   * Whatever injects Resources through this helper gets the module's result, not the Context's own
   * resources.
   */
  public static Resources provideResources(RiderAppModule instance, Context context) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLokaliseResources(context));
  }
}
