/*
 * Lets code outside Hilt injection pull polygon repositories and use cases from the singleton
 * component by looking up this entry point on a Context at call time. getDefaultInstance is
 * fromContext with the application instance as the context, so callers without a Context can still
 * reach the graph.
 */
package via.rider.features.service_area.module

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.ViaRiderApplication
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.service_area.repo.polygons.PolygonsStateHolder
import via.rider.features.service_area.repo.polygons.RemotePolygonsRepository
import via.rider.features.service_area.usecase.GetPolygonsUseCase
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.features.splash.usecase.GetAndCachePolygonsUseCase

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PolygonsEntryPoint {
    companion object {
        @JvmStatic
        fun getDefaultInstance() = fromContext()

        @JvmStatic
        fun fromContext(context: Context = ViaRiderApplication.getInstance()): PolygonsEntryPoint {
            return EntryPoints.get(context, PolygonsEntryPoint::class.java)
        }
    }
    fun getPolygonsUseCase(): GetPolygonsUseCase
    fun getRemotePolygonsRepository(): RemotePolygonsRepository
    /**
     * The provider for PolygonsStateHolder has no scope annotation, so each call of this getter
     * builds a new holder around a freshly provided cache.
     */
    fun getCachePolygonsDataSource(): PolygonsStateHolder
    fun getLocalPolygonsRepository(): LocalPolygonsRepository
    fun getRoutePermittedUseCase(): IsRoutePermittedUseCase
    fun getCacheAndFetchPolygonsUseCase(): GetAndCachePolygonsUseCase
}
