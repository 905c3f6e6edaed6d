/*
 * Groups the shared polygon state delegate, the network response mapper and the geometry helper
 * with a PolygonsUseCaseModule, and forwards that interface's getters to the given module through
 * Kotlin class delegation.
 */
package via.rider.features.service_area.module

import android.content.Context
import via.rider.ViaRiderApplication
import via.rider.features.polygons.PolygonGeometry
import via.rider.features.service_area.mapper.ServiceAreaResponseMapper
import via.rider.features.service_area.viewmodel.PolygonsViewModelState

class PolygonsModule(
    val polygonsUpdateDelegate: PolygonsViewModelState,
    val serviceAreaFromNetworkMapper: ServiceAreaResponseMapper,
    val polygonsGeometryHelper: PolygonGeometry,
    polygonsUseCaseModule: PolygonsUseCaseModule,
): PolygonsUseCaseModule by polygonsUseCaseModule {
    companion object {
        @JvmStatic
        fun fromContext(context: Context): PolygonsModule =
            (context.applicationContext as ViaRiderApplication).serviceAreaMapper
    }
}
