/*
 * Returns the androidx WorkManager that RiderAppModule.provideWorkManager obtains for a Context;
 * Dagger's provides check throws if it is null.
 */
package via.rider;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class WorkManagerFactory implements Factory<WorkManager> {
  public static WorkManager provideWorkManager(RiderAppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideWorkManager(context));
  }
}
