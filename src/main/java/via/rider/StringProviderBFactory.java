/*
 * Supplies a String from RiderAppModule.provideSdkVersion; a null value throws a
 * NullPointerException.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StringProviderBFactory implements Factory<String> {
  public static String provideStringB(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideSdkVersion());
  }
}
