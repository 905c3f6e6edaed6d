/*
 * Static injection helper: injectUseCase stores the given MapCameraMover in the view's
 * updateMapPaddingInteractor field and sets nothing else.
 */
package via.rider.components.components;

import dagger.MembersInjector;

import via.rider.features.common.use_case.MapCameraMover;

public abstract class AddressBottomViewMembersInjector implements MembersInjector<AddressBottomView> {

    public static void injectUseCase(AddressBottomView instance, MapCameraMover useCase) {
        instance.updateMapPaddingInteractor = useCase;
    }

}
