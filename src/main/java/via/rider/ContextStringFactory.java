package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the version string from RiderAppModule under the name provideContextString, passed
 * through Preconditions.checkNotNullFromProvides.
 */
public abstract class ContextStringFactory implements Factory<String> {
  public static String provideContextString(RiderAppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideVersionString(context));
  }
}
