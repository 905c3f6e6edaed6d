/*
 * Provides a PolygonsViewModelState taken from ServiceAreaProvidersModule.provideUpdateDelegate, a
 * no-argument module method, with a not-null check on the result.
 */
package via.rider.features.service_area.module;

import via.rider.features.service_area.viewmodel.PolygonsViewModelState;

public abstract class ServiceAreaViewModelFactory implements dagger.internal.Factory<PolygonsViewModelState> {
  public static PolygonsViewModelState provideServiceAreaViewModel(
      ServiceAreaProvidersModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUpdateDelegate());
  }
}
