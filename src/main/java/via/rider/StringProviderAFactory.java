/*
 * Supplies a String from RiderAppModule.provideOkHttpVersion, and throws if the module returns
 * null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StringProviderAFactory implements Factory<String> {
  public static String provideStringA(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpVersion());
  }
}
