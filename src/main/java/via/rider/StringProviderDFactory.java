/*
 * Supplies a String that RiderAppModule.provideVersionName derives from a Context; Dagger's
 * provides check throws if it is null.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StringProviderDFactory implements Factory<String> {
  public static String provideStringD(RiderAppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideVersionName(context));
  }
}
