/*
 * Builds each polygon use case once, at construction, and hands out those same instances from the
 * getters for the life of the module. The one PolygonsViewModelState passed in goes to the zone
 * checker, the camera-move use case and the blocker updater, so state written through one is read
 * by the others. Two use cases are wired through getters rather than fields: the camera-move use
 * case receives the zone checker, and the blocker updater receives the polygon unifier.
 */
package via.rider.features.service_area.module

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

@Suppress("LongParameterList")
class PolygonsUseCaseModuleImpl(
    polygonsUpdateDelegate: PolygonsViewModelState,
    cityRepository: CachedCityManager,
    getPolygonByLocation: PolygonForLocationFinder,
    getCityServiceAreaUseCase: GetCityServiceAreaUseCase,
    getOriginPolygonsUseCase: OriginPolygonResolver,
    getDestinationPolygonsUseCase: PolygonSelector,
    originDestinationUserSelectionRepository: LocationSelectionSource,
): PolygonsUseCaseModule {
    override fun getUpdatePolygonBlockerUseCase(): UpdatePolygonBlockerByOriginLocationUseCase {
        return updatePolygonBlockerUseCase
    }

    override fun getServiceAreaPolygonsUseCase(): ServicePolygonUnifier {
        return serviceAreaPolygonsUseCase
    }

    override fun getPolygonsUpdateUseCase(): PermittedZoneChecker {
        return polygonsUpdateUseCase
    }

    override fun getMoveCameraAfterPointSetUseCase(): MoveCameraAfterPointSetUseCase {
        return moveCameraAfterPointSetUseCase
    }

    /**
     * Declaration order matters: Kotlin initializes these properties top to bottom, and later
     * initializers call getters that read earlier properties, so moving this below its reader
     * would hand that reader null during construction.
     */
    private val polygonsUpdateUseCase =
        PermittedZoneChecker(
            polygonsUpdateDelegate = polygonsUpdateDelegate
        )

    private val moveCameraAfterPointSetUseCase =
        MoveCameraAfterPointSetUseCase(
            polygonsUpdateDelegate = polygonsUpdateDelegate,
            getPolygonByLocation = getPolygonByLocation,
            cityRepository = cityRepository,
            isLocationInPermittedZone = getPolygonsUpdateUseCase(),
            originDestinationUserSelectionRepository = originDestinationUserSelectionRepository
        )

    /**
     * Must stay above updatePolygonBlockerUseCase, whose initializer reads it through
     * getServiceAreaPolygonsUseCase.
     */
    private val serviceAreaPolygonsUseCase = ServicePolygonUnifier()

    private val updatePolygonBlockerUseCase =
        UpdatePolygonBlockerByOriginLocationUseCase(
            getCityServiceAreaUseCase = getCityServiceAreaUseCase,
            getOriginPolygonsUseCase = getOriginPolygonsUseCase,
            getDestinationPolygonsUseCase = getDestinationPolygonsUseCase,
            polygonsUpdateDelegate = polygonsUpdateDelegate,
            mergePolygonsUseCase = getServiceAreaPolygonsUseCase()
        )
}
