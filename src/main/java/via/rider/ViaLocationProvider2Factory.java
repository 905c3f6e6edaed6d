/*
 * Returns the ViaLocationProvider2 from RiderAppModule.provideLocationProvider, and rejects a null
 * result via Dagger's provides check.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.util.ViaLocationProvider2;

public abstract class ViaLocationProvider2Factory implements Factory<ViaLocationProvider2> {
  public static ViaLocationProvider2 provideViaLocationProvider(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLocationProvider());
  }
}
