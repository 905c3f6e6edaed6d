/*
 * Supplies the TravelReasonRepository that RiderAppModule builds from a Context, separate from the
 * TravelReasonRepository2 in ComponentDetailsFactory. A null result throws.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.TravelReasonRepository;

public abstract class TravelReasonRepositoryFactory implements Factory<TravelReasonRepository> {
  public static TravelReasonRepository provideTravelReasonRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideTravelReasonRepository(context));
  }
}
