/*
 * Supplies the ManualSelectionWhitelistsRepository by passing the Application to
 * RiderAppModule.provideManualSelectionOptionsRepository. Dagger's provides null check throws
 * instead of returning a null repository.
 */
package via.rider;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.service_area.repo.manual_selection.ManualSelectionWhitelistsRepository;

public abstract class ManualSelectionFactory implements Factory<ManualSelectionWhitelistsRepository> {
  public static ManualSelectionWhitelistsRepository provideManualSelection(RiderAppModule module,
      Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideManualSelectionOptionsRepository(application));
  }
}
