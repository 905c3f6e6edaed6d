package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.util.leanplum.LeanplumVariablesWorker;

/**
 * Provides LeanplumVariablesWorker from the module with no dependencies, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class LeanplumWorkerFactory implements Factory<LeanplumVariablesWorker> {
  public static LeanplumVariablesWorker provideLeanplumWorker(RiderAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLeanplumVariablesWorker());
  }
}
