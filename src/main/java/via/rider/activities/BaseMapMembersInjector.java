package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.service_area.usecase.GetPolygonsUseCase;

/**
 * Dagger members injector for BaseMapActivity; its static helper writes the given
 * GetPolygonsUseCase straight into the activity's field.
 */
public abstract class BaseMapMembersInjector implements MembersInjector<BaseMapActivity> {

    public static void injectGetPolygonsUseCase(
            BaseMapActivity instance,
            GetPolygonsUseCase getPolygonsUseCase) {
        instance.getPolygonsUseCase = getPolygonsUseCase;
    }
}
