package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.util.leanplum.LeanplumVariablesWorker;

/**
 * Provides LeanplumVariablesWorker from the module with no dependencies, passed through i.d.
 */
public final class LeanplumWorkerFactory implements e<LeanplumVariablesWorker> {
  public static LeanplumVariablesWorker provideLeanplumWorker(RiderAppModule instance) {
    return i.d(instance.provideLeanplumVariablesWorker());
  }
}
