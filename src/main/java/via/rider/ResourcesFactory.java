package via.rider;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.e;
import dagger.internal.i;

/**
 * Provides Resources from provideLokaliseResources, not from context.getResources(), passed
 * through i.d.
 */
public final class ResourcesFactory implements e<Resources> {
  public static Resources provideResources(RiderAppModule instance, Context context) {
    return i.d(instance.provideLokaliseResources(context));
  }
}
