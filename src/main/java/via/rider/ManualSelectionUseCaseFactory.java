package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.home_search_screen.usecase.ObserveManualSelectionAddressNeededUseCase;
import via.rider.features.msp.usecase.LoadManualSelectionPolygonListStateUseCase;
import via.rider.features.service_area.repo.manual_selection.ManualSelectionWhitelistsRepository;
import via.rider.frontend.network.NetworkDependencies;

/**
 * Builds LoadManualSelectionPolygonListStateUseCase from the application, the address-needed
 * observer, the whitelists repository and NetworkDependencies. The four arguments after the module
 * instance go in the declared order, then through Preconditions.checkNotNullFromProvides.
 */
public abstract class ManualSelectionUseCaseFactory implements Factory<LoadManualSelectionPolygonListStateUseCase> {
  public static LoadManualSelectionPolygonListStateUseCase provideManualSelectionUseCase(
      RiderAppModule instance, ViaRiderApplication application,
      ObserveManualSelectionAddressNeededUseCase observeManualSelectionAddressNeededUseCase,
      ManualSelectionWhitelistsRepository manualSelectionWhitelistsRepository,
      NetworkDependencies networkingDI) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoadManualSelectionPolygonListStateUseCase(application, observeManualSelectionAddressNeededUseCase, manualSelectionWhitelistsRepository, networkingDI));
  }
}
