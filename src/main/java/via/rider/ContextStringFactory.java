package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

/**
 * Returns the version string from RiderAppModule under the name provideContextString, passed
 * through i.d.
 */
public final class ContextStringFactory implements e<String> {
  public static String provideContextString(RiderAppModule instance, Context context) {
    return i.d(instance.provideVersionString(context));
  }
}
