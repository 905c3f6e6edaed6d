/*
 * Writes the supplied MapCameraMover straight into DrawerContainer's updateMapPaddingInteractor
 * field, which must therefore be visible to this package.
 */
package via.rider.features.common.drawer;

import via.rider.features.common.use_case.MapCameraMover;

public abstract class DrawerContainerMembersInjector implements dagger.MembersInjector<DrawerContainer> {
  public static void injectUseCase(DrawerContainer instance, MapCameraMover useCase) {
    instance.updateMapPaddingInteractor = useCase;
  }
}
