/*
 * Declares the four polygon use cases the map flow needs, plus two ways to get an implementation:
 * fetch the one the application holds, or build a fresh PolygonsUseCaseModuleImpl from its seven
 * dependencies.
 */
package via.rider.features.service_area.module

import android.content.Context
import via.rider.ViaRiderApplication
import via.rider.features.city.CachedCityManager
import via.rider.features.polygons.OriginPolygonResolver
import via.rider.features.polygons.PolygonSelector
import via.rider.features.service_area.usecase.GetCityServiceAreaUseCase
import via.rider.features.service_area.usecase.MoveCameraAfterPointSetUseCase
import via.rider.features.service_area.usecase.PermittedZoneChecker
import via.rider.features.service_area.usecase.PolygonForLocationFinder
import via.rider.features.service_area.usecase.ServicePolygonUnifier
import via.rider.features.service_area.usecase.UpdatePolygonBlockerByOriginLocationUseCase
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.viewmodel.mapactivity.LocationSelectionSource

interface PolygonsUseCaseModule {
    companion object {
        /**
         * Returns the application's polygonsUpdateDelegate property as the module, so that
         * property must hold a PolygonsUseCaseModule; a context whose application is not
         * ViaRiderApplication fails the cast.
         */
        @JvmStatic
        fun fromContext(context: Context): PolygonsUseCaseModule =
            (context.applicationContext as ViaRiderApplication)
            .polygonsUpdateDelegate

        /**
         * Builds a new module on every call and passes the arguments by position, so this order
         * must match the constructor's parameter order; modules built this way share state only
         * through the dependencies passed in.
         */
        @JvmStatic
        fun createUseCaseModule(
            polygonsUpdateDelegate: PolygonsViewModelState,
            cityRepository: CachedCityManager,
            getPolygonByLocation: PolygonForLocationFinder,
            getCityServiceAreaUseCase: GetCityServiceAreaUseCase,
            getOriginPolygonsUseCase: OriginPolygonResolver,
            getDestinationPolygonsUseCase: PolygonSelector,
            originDestinationUserSelectionRepository: LocationSelectionSource,
        ) = PolygonsUseCaseModuleImpl(
            polygonsUpdateDelegate,
            cityRepository,
            getPolygonByLocation,
            getCityServiceAreaUseCase,
            getOriginPolygonsUseCase,
            getDestinationPolygonsUseCase,
            originDestinationUserSelectionRepository
        )
    }

    fun getUpdatePolygonBlockerUseCase(): UpdatePolygonBlockerByOriginLocationUseCase
    fun getServiceAreaPolygonsUseCase(): ServicePolygonUnifier
    /**
     * In the implementation this is the same checker the camera-move use case receives, so both
     * work on one instance within a module.
     */
    fun getPolygonsUpdateUseCase(): PermittedZoneChecker
    fun getMoveCameraAfterPointSetUseCase(): MoveCameraAfterPointSetUseCase
}
