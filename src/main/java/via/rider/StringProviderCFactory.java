/*
 * Supplies a String from RiderAppModule.provideAppName, computed from a Context, and rejects a
 * null value via Dagger's check.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StringProviderCFactory implements Factory<String> {
  public static String provideStringC(RiderAppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideAppName(context));
  }
}
